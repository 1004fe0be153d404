package com.ixralia.qinxin.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend replacement (see Backend): stands in for the map web service the app calls
 * by its own URL (http://apis.map.qq.com/ws/...), which the JVM's http.proxyHost/http.proxyPort
 * point at this server. It answers from the places in places.tsv (stubs/backend-data): the
 * geocoder's nearby places (get_poi=1), nearest first, and a keyword search within
 * boundary=nearby(lat,lng,radius), ordered by distance.
 */
class MapApi {
    private static final int NEARBY = 10;

    static void register() {
        List<String[]> places = load();
        // The key parameter is never read, so a request with any key or none is answered, unlike
        // the real map web service, which rejects a request without a valid key. get_poi is not
        // read either, so pois always come back, and the result carries no address fields, which
        // the real reverse geocoder returns.
        Backend.route("/ws/geocoder/v1/", r -> {
            double[] at = numbers("^\\s*([-\\d.]+)\\s*,\\s*([-\\d.]+)\\s*$", r.p("location"));
            if (at == null) {
                return error();
            }
            JSONArray pois = pois(places, at, Double.MAX_VALUE, "", NEARBY);
            JSONObject result = new JSONObject().put("location", new JSONObject().put("lat", at[0]).put("lng", at[1]))
                    .put("pois", pois);
            return new JSONObject().put("status", 0).put("message", "query ok").put("result", result);
        });
        Backend.route("/ws/place/v1/search", r -> {
            double[] area = numbers("^nearby\\(([-\\d.]+),([-\\d.]+),(\\d+)\\)$", r.p("boundary").replace(" ", ""));
            if (area == null) {
                return error();
            }
            int size = r.p("page_size").isEmpty() ? 10 : Integer.parseInt(r.p("page_size"));
            int index = r.p("page_index").isEmpty() ? 1 : Integer.parseInt(r.p("page_index"));
            JSONArray all = pois(places, area, area[2], r.p("keyword").trim(), Integer.MAX_VALUE), page = new JSONArray();
            for (int i = (index - 1) * size; i < Math.min(all.length(), index * size); i++) {
                page.put(all.get(i));
            }
            return new JSONObject().put("status", 0).put("message", "query ok").put("count", all.length()).put("data", page);
        });
    }

    private static JSONObject error() throws JSONException {
        return new JSONObject().put("status", 310).put("message", "请求参数信息有误");
    }

    /** Places within radius meters of at whose title, address or category holds keyword, nearest first. */
    private static JSONArray pois(List<String[]> places, double[] at, double radius, String keyword, int max)
            throws JSONException {
        List<String[]> found = new ArrayList<>();
        for (String[] place : places) {
            if (distance(place, at) <= radius && (place[1] + place[2] + place[3]).contains(keyword)) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> distance(place, at)));
        JSONArray pois = new JSONArray();
        for (String[] place : found.subList(0, Math.min(max, found.size()))) {
            pois.put(new JSONObject().put("id", place[0]).put("title", place[1]).put("address", place[2])
                    .put("category", place[3])
                    .put("location", new JSONObject().put("lat", Double.parseDouble(place[4])).put("lng", Double.parseDouble(place[5])))
                    .put("_distance", Math.round(distance(place, at))));
        }
        return pois;
    }

    private static double distance(String[] place, double[] at) {
        return Model.meters(at[0], at[1], Double.parseDouble(place[4]), Double.parseDouble(place[5]));
    }

    private static double[] numbers(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (!matcher.find()) {
            return null;
        }
        double[] numbers = new double[matcher.groupCount()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = Double.parseDouble(matcher.group(i + 1));
        }
        return numbers;
    }

    /** id, title, address, category, lat, lng: one place a line, tab-separated; '#' starts a comment line. */
    private static List<String[]> load() {
        List<String[]> places = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MapApi.class.getResourceAsStream("/places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    places.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }
}
