package stubserver;

import static stubserver.StubServer.obj;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Req;

/**
 * Stand-in for Google's Directions API (GoogleDirectionClient, GET /maps/api/directions/json),
 * which can't be had here and needs map data: a request without a key is refused with
 * REQUEST_DENIED; otherwise origin and destination ("lat,lng") are joined by a straight line, its
 * length computed with the haversine formula, in the Directions JSON shape (status, routes, legs,
 * distance, start/end locations).
 */
class Direcoes {
    Direcoes(StubServer s) {
        s.rota("GET", "/maps/api/directions/json", this::rota);
    }

    private Object rota(Req r) {
        if (r.s("key") == null || r.s("key").isBlank()) return obj("status", "REQUEST_DENIED", "error_message", "You must use an API key to authenticate each request.", "routes", List.of());
        if (r.s("origin") == null || r.s("destination") == null) return obj("status", "INVALID_REQUEST", "routes", List.of());
        double[] a = ponto(r.s("origin")), b = ponto(r.s("destination"));
        if (a == null || b == null) return obj("status", "NOT_FOUND", "routes", List.of());
        double la = Math.toRadians(b[0] - a[0]), lo = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(lo / 2), 2);
        // The distance is a straight line on a 6371 km sphere, whereas Google measures along roads
        // and gives each leg a duration, which is absent here.
        long metros = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        Map<String, Object> distancia = obj("text", metros < 1000 ? metros + " m" : String.format(Locale.US, "%.1f km", metros / 1000.0), "value", metros);
        Map<String, Object> perna = obj("distance", distancia, "start_location", obj("lat", a[0], "lng", a[1]), "end_location", obj("lat", b[0], "lng", b[1]));
        return obj("status", "OK", "routes", List.of(obj("legs", List.of(perna))));
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] ponto(String s) {
        String[] p = s.split(",");
        try {
            return p.length == 2 ? new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
