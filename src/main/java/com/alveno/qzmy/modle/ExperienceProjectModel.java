/*
 * Holds a list of ActExperienceCardBooking entries as data on top of BaseModel.
 */
package com.alveno.qzmy.modle;

import com.alveno.qzmy.modle.act.ActExperienceCardBooking;

import java.util.List;

public class ExperienceProjectModel extends BaseModel {
    /**
     * No default list, so getData returns null until setData supplies one.
     */
    private List<ActExperienceCardBooking> data;
    public List<ActExperienceCardBooking> getData() {
        return data;
    }

    public void setData(List<ActExperienceCardBooking> data) {
        this.data = data;
    }
}
