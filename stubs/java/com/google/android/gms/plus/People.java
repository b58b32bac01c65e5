// Stand-in for play-services-plus (not served here; Google+ is gone): the People API as LoginScreen calls it.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {

    PendingResult<LoadPeopleResult> load(GoogleApiClient googleApiClient, String... personIds);

    interface LoadPeopleResult extends Result {
        PersonBuffer getPersonBuffer();
    }
}
