/*
 * Holds one text event as three strings: title, description and date. The date is kept as the
 * given text, not parsed, and every field stays null until its setter runs.
 */
package com.melreza.Model;

public class EventsTextModel {
    private String EventTitle;
    private String EventDescription;
    private String EventDate;

    public String getEventTitle() {
        return EventTitle;
    }

    public void setEventTitle(String eventTitle) {
        EventTitle = eventTitle;
    }

    public String getEventDescription() {
        return EventDescription;
    }

    public void setEventDescription(String eventDescription) {
        EventDescription = eventDescription;
    }

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String eventDate) {
        EventDate = eventDate;
    }
}
