/*
 * Builds drawable paths from a directions JSON answer: parse walks routes, legs and steps, decodes
 * each step's encoded polyline through decodePoly and readValue, and stores every point as a map
 * of lat and lng strings. The points of all legs and steps are joined in order, so route i of the
 * answer becomes list i of the result.
 */
package com.gartelor.ahasolar.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Turns a directions answer into one list of "lat"/"lng" points per route. */
public class DataParser {

    public List<List<HashMap<String, String>>> parse(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // getJSONArray and getJSONObject throw JSONException when routes, legs, steps or polyline
        // is missing; an empty routes array gives an empty result.
        JSONArray jRoutes = json.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String points = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] point : decodePoly(points)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(point[0]));
                        hm.put("lng", Double.toString(point[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** Decodes an encoded polyline into {lat, lng} pairs. */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] result = {0};
            // readValue returns the next index and hands the value back through result[0], because
            // a Java method cannot return both.
            index = readValue(encoded, index, result);
            // Each value is a change from the previous point, so lat and lng accumulate; a running
            // lat of 3850000 becomes 38.5 after division by 1E5.
            lat += result[0];
            index = readValue(encoded, index, result);
            lng += result[0];
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }

    private int readValue(String encoded, int index, int[] out) {
        int b, shift = 0, result = 0;
        do {
            // Each character minus 63 gives six bits: the low five are data, placed five bits
            // higher for each following character, and 0x20 means another character follows.
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        // The lowest bit carries the sign: result 3 gives ~1, which is -2, while result 4 gives 2.
        out[0] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
        return index;
    }
}
