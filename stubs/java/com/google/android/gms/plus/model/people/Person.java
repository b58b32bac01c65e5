// Stand-in for play-services-plus (not served here; Google+ is gone): a person's profile as LoginScreen reads it.
package com.google.android.gms.plus.model.people;

public interface Person {

    int getGender();

    String getBirthday();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
