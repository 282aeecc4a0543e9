/*
 * Groups the activities, consent entries, resources and results that arrive together in one JSON
 * payload, each list under its field's name. Gson fills these lists, and a key missing from the
 * JSON leaves its list null rather than empty.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Content {

    @Expose
    private List<Activity> activities;
    @Expose
    private List<Consent> consent;
    @Expose
    private List<Resource> resources;
    @Expose
    private List<Result> results;

    public List<Activity> getActivities() {
        return activities;
    }

    public List<Consent> getConsent() {
        return consent;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    /**
     * Takes an ArrayList although the field and getter use List, so callers holding another List
     * type must copy it into an ArrayList first.
     */
    public void setConsent(ArrayList<Consent> consent) {
        this.consent = consent;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }
}
