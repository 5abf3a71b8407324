/*
 * Groups bookings into two separately typed lists, one of ActExperienceCardBooking and one of
 * ActProjectDetailsModel. Both start null and the setters replace them whole; the class does not
 * implement Serializable and has no toString.
 */
package com.alveno.qzmy.modle.act;

import java.util.List;

public class ActExperienceProjectModel {
    private List<ActExperienceCardBooking> card_subscribe;
    private List<ActProjectDetailsModel> project_subscribe;

    public List<ActExperienceCardBooking> getCard_subscribe() {
        return card_subscribe;
    }

    public void setCard_subscribe(List<ActExperienceCardBooking> card_subscribe) {
        this.card_subscribe = card_subscribe;
    }

    public List<ActProjectDetailsModel> getProject_subscribe() {
        return project_subscribe;
    }

    public void setProject_subscribe(List<ActProjectDetailsModel> project_subscribe) {
        this.project_subscribe = project_subscribe;
    }
}
