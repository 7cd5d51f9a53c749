package com.dataeye;

import java.util.Map;
import java.util.TreeMap;

import standin.StandIns;

/** Stand-in for DataEye's custom events: each call is printed and kept. */
public class DCEvent {

    public static void onEvent(String eventId) {
        StandIns.record("DCEvent.onEvent " + eventId);
    }

    public static void onEvent(String eventId, Map<String, Object> values) {
        StandIns.record("DCEvent.onEvent " + eventId + " " + new TreeMap<String, Object>(values));
    }
}
