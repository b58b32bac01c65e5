// Stand-in for play-services-plus (not served here; Google+ is gone): Plus.API connects without a service behind it, and the People API knows nothing of the people asked for.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Plus {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlusClient buildClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                              GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new PlusClient(looper, connectionCallbacks);
                }
            }, new Api.ClientKey<PlusClient>());

    public static final People PeopleApi = new People() {
        @Override
        public PendingResult<LoadPeopleResult> load(GoogleApiClient googleApiClient, String... personIds) {
            // One person per id asked for, of whom nothing is known here (no profile service to ask):
            // gender "other", no birthday, no picture. The caller's own account data fills the rest.
            final Status status = new Status(CommonStatusCodes.SUCCESS);
            List<Person> found = new ArrayList<>();
            for (String id : personIds) {
                found.add(new Person() {
                    @Override
                    public int getGender() {
                        return 2;
                    }

                    @Override
                    public String getBirthday() {
                        return null;
                    }

                    @Override
                    public Image getImage() {
                        return new Image() {
                            @Override
                            public String getUrl() {
                                return null;
                            }
                        };
                    }
                });
            }
            final PersonBuffer people = new PersonBuffer(found);
            // The result is complete when returned, while the library's load answered only after a
            // request to the Google+ service.
            return PendingResults.<LoadPeopleResult>immediatePendingResult(new LoadPeopleResult() {
                @Override
                public PersonBuffer getPersonBuffer() {
                    return people;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    };

    private Plus() {
    }

    /** A client with nothing to bind to: it connects at once, so it never holds up the other APIs. */
    static final class PlusClient implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private boolean connected;

        PlusClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        /** Reports on the GoogleApiClient's own thread, as it requires. */
        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    connectionCallbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            // Clients of Google Play services report true here; this one binds to no service and
            // reports false.
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
