// Stand-in for play-services-plus (not served here; Google+ is gone): the people a People API call found.
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer {

    private final List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = people;
    }

    public Person get(int index) {
        return people.get(index);
    }
}
