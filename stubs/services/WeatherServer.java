/*
 * Unlike the real weather feed and geocoder, which report actual conditions for any place, this
 * server knows only the cities in cities.csv. A name that is not listed gets the feed's error
 * element, and a fix farther than 50 km from every listed city gets ZERO_RESULTS. Each reading is
 * worked out from the city's row, the day of the year and a Random seeded by city, date and kind
 * of reading, so the same city and date give the same day on every call.
 */
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the three outside services that the app calls: the weather feed
 * (free.worldweatheronline.com), reverse geocoding (maps.googleapis.com) and the background
 * images (images.example). One HTTP server on a free loopback port answers by the request's host
 * and path, computing its answers from the cities of cities.csv and the date. start() aims the
 * JVM's proxy settings at it, so the app's URLs stay as written.
 */
public class WeatherServer implements HttpHandler {
	static final String ICON_PREFIX = "http://www.worldweatheronline.com/images/wsymbols01_png_64/";
	static final String IMAGES = "/iphone/romantic_apps/";
	/** The 18 weather symbols of the app's res/raw, each with its description. */
	static final String[][] SYMBOLS = { { "wsymbol_0001_sunny", "Sunny" },
			{ "wsymbol_0002_sunny_intervals", "Partly Cloudy" }, { "wsymbol_0003_white_cloud", "Cloudy" },
			{ "wsymbol_0004_black_low_cloud", "Overcast" }, { "wsymbol_0008_clear_sky_night", "Clear" },
			{ "wsymbol_0009_light_rain_showers", "Light rain shower" },
			{ "wsymbol_0010_heavy_rain_showers", "Heavy rain shower" },
			{ "wsymbol_0016_thundery_showers", "Thundery outbreaks" },
			{ "wsymbol_0017_cloudy_with_light_rain", "Light rain" },
			{ "wsymbol_0018_cloudy_with_heavy_rain", "Heavy rain" },
			{ "wsymbol_0022_cloudy_with_light_hail", "Light sleet" },
			{ "wsymbol_0023_cloudy_with_heavy_hail", "Heavy sleet" }, { "wsymbol_0024_thunderstorms", "Thunderstorm" },
			{ "wsymbol_0025_light_rain_showers_night", "Light rain shower" },
			{ "wsymbol_0026_heavy_rain_showers_night", "Heavy rain shower" },
			{ "wsymbol_0032_thundery_showers_night", "Thundery outbreaks" },
			{ "wsymbol_0038_cloudy_with_light_hail_night", "Light sleet" },
			{ "wsymbol_0039_cloudy_with_heavy_hail_night", "Heavy sleet" } };

	/** One row of cities.csv. */
	static class City {
		String name, country, code;
		double lat, lng, meanC, seasonC, spreadC, humidity, cloud, rain, wind, pressure, visibility;
	}

	/** One day's weather of a city. */
	static class Day {
		int minC, maxC, cloud, wind;
		double rain;
	}

	final ArrayList<City> cities = new ArrayList<City>();
	HttpServer server;

	WeatherServer() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				WeatherServer.class.getResourceAsStream("cities.csv"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			String[] f = line.split(",");
			City c = new City();
			c.name = f[0];
			c.country = f[1];
			c.code = f[2];
			double[] n = new double[11];
			for (int i = 0; i < n.length; i++)
				n[i] = Double.parseDouble(f[i + 3]);
			c.lat = n[0];
			c.lng = n[1];
			c.meanC = n[2];
			c.seasonC = n[3];
			c.spreadC = n[4];
			c.humidity = n[5];
			c.cloud = n[6];
			c.rain = n[7];
			c.wind = n[8];
			c.pressure = n[9];
			c.visibility = n[10];
			cities.add(c);
		}
		in.close();
	}

	/** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
	public static WeatherServer start() throws IOException {
		WeatherServer s = new WeatherServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.server.createContext("/", s);
		s.server.start();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String type = "text/xml; charset=utf-8";
		byte[] body = null;
		if (host.equals("free.worldweatheronline.com") && path.equals("/feed/weather.ashx")) {
			String days = q.get("num_of_days");
			body = weather(q.get("q"), days == null ? 1 : Integer.parseInt(days), LocalDateTime.now(ZoneOffset.UTC));
		} else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/geocode/xml")) {
			body = geocode(q.get("address"));
		} else if (host.equals("images.example") && path.equals(IMAGES + "Weatherimage.php")) {
			body = imageAddress(q.get("image"));
		} else if (host.equals("images.example") && path.startsWith(IMAGES + "bg/")) {
			body = background(path.substring((IMAGES + "bg/").length()));
			// application/octet-stream, so that URLConnection.getContent() hands the stream on.
			type = "application/octet-stream";
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	City find(String name) {
		for (City c : cities)
			if (c.name.equalsIgnoreCase(String.valueOf(name).trim()))
				return c;
		return null;
	}

	/** A value in [-1, 1) that stays the same for a city, a date and a kind of reading. */
	static double noise(City c, LocalDate date, int kind) {
		return new Random((c.name + date + kind).hashCode() * 0x9E3779B97F4A7C15L).nextDouble() * 2 - 1;
	}

	static Day day(City c, LocalDate date) {
		double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.25) * Math.signum(c.lat);
		double mean = c.meanC + c.seasonC * season + 3 * noise(c, date, 0);
		Day d = new Day();
		d.minC = (int) Math.round(mean - c.spreadC / 2);
		d.maxC = (int) Math.round(mean + c.spreadC / 2);
		d.cloud = (int) Math.max(0, Math.min(100, Math.round(c.cloud + 40 * noise(c, date, 1))));
		d.rain = d.cloud < 50 ? 0 : Math.round(c.rain * (d.cloud - 40) / 2 * (1 + noise(c, date, 2))) / 10.0;
		d.wind = (int) Math.round(c.wind * (1 + noise(c, date, 3) / 2));
		return d;
	}

	/** The symbol's index in SYMBOLS, from cloud cover, rain and temperature, by day or night. */
	static int symbol(int cloud, double rain, int tempC, boolean night) {
		if (rain <= 0)
			return cloud < 20 ? (night ? 4 : 0) : cloud < 50 ? 1 : cloud < 80 ? 2 : 3;
		if (tempC <= 0)
			return rain < 4 ? (night ? 16 : 10) : (night ? 17 : 11);
		if (night)
			return rain < 4 ? 13 : rain < 10 ? 14 : 15;
		return rain < 2 ? 5 : rain < 4 ? 8 : rain < 6 ? 6 : rain < 10 ? 9 : rain < 15 ? 7 : 12;
	}

	static int fahrenheit(int c) {
		return (int) Math.round(c * 9 / 5.0 + 32);
	}

	static void el(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
	}

	/** The feed's answer for a city, now being the time in UTC. */
	byte[] weather(String name, int days, LocalDateTime now) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
		City c = find(name);
		if (c == null) {
			sb.append("<error>");
			el(sb, "msg", "Unable to find any matching weather location to the query submitted!");
			sb.append("</error></data>");
			return sb.toString().getBytes(StandardCharsets.UTF_8);
		}
		LocalDateTime local = now.plusMinutes(Math.round(c.lng * 4));
		LocalDate today = local.toLocalDate();
		int hour = local.getHour();
		Day d = day(c, today);
		int temp = (int) Math.round((d.minC + d.maxC) / 2.0 + (d.maxC - d.minC) / 2.0 * Math.cos(2 * Math.PI * (hour - 15) / 24));
		int sym = symbol(d.cloud, d.rain, temp, hour < 6 || hour >= 18);
		sb.append("<request><type>City</type>");
		el(sb, "query", c.name + ", " + c.country);
		sb.append("</request><current_condition>");
		el(sb, "observation_time", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)));
		el(sb, "temp_C", temp);
		el(sb, "temp_F", fahrenheit(temp));
		el(sb, "weatherIconUrl", ICON_PREFIX + SYMBOLS[sym][0] + ".png");
		el(sb, "weatherDesc", SYMBOLS[sym][1]);
		el(sb, "windspeedMiles", Math.round(d.wind * 0.621));
		el(sb, "windspeedKmph", d.wind);
		el(sb, "winddirDegree", Math.round((noise(c, today, 4) + 1) * 180) % 360);
		el(sb, "precipMM", d.rain);
		el(sb, "humidity", Math.round(Math.max(5, Math.min(100, c.humidity + d.cloud / 10 - 5 + 10 * noise(c, today, 5)))));
		el(sb, "visibility", Math.round(c.visibility - (d.rain > 5 ? 4 : d.rain > 0 ? 2 : 0)));
		el(sb, "pressure", Math.round(c.pressure + 6 * noise(c, today, 6) - (d.rain > 0 ? 4 : 0)));
		el(sb, "cloudcover", d.cloud);
		sb.append("</current_condition>");
		for (int i = 0; i < days; i++) {
			LocalDate date = today.plusDays(i);
			d = day(c, date);
			sym = symbol(d.cloud, d.rain, (d.minC + d.maxC) / 2, false);
			sb.append("<weather>");
			el(sb, "date", date);
			el(sb, "tempMaxC", d.maxC);
			el(sb, "tempMaxF", fahrenheit(d.maxC));
			el(sb, "tempMinC", d.minC);
			el(sb, "tempMinF", fahrenheit(d.minC));
			el(sb, "windspeedMiles", Math.round(d.wind * 0.621));
			el(sb, "windspeedKmph", d.wind);
			el(sb, "weatherIconUrl", ICON_PREFIX + SYMBOLS[sym][0] + ".png");
			el(sb, "weatherDesc", SYMBOLS[sym][1]);
			el(sb, "precipMM", d.rain);
			sb.append("</weather>");
		}
		return sb.append("</data>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The nearest city within 50 km of "LAT,LNG", as the geocoder's answer. */
	byte[] geocode(String address) {
		City best = null;
		double bestKm = 50;
		try {
			String[] ll = address.split(",");
			double lat = Math.toRadians(Double.parseDouble(ll[0].trim()));
			double lng = Math.toRadians(Double.parseDouble(ll[1].trim()));
			for (City c : cities) {
				double dLat = Math.toRadians(c.lat) - lat, dLng = Math.toRadians(c.lng) - lng;
				double a = Math.pow(Math.sin(dLat / 2), 2)
						+ Math.cos(lat) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLng / 2), 2);
				double km = 2 * 6371 * Math.asin(Math.sqrt(a));
				if (km < bestKm) {
					best = c;
					bestKm = km;
				}
			}
		} catch (RuntimeException e) {
			best = null;
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GeocodeResponse>");
		el(sb, "status", best == null ? "ZERO_RESULTS" : "OK");
		if (best != null) {
			sb.append("<result>");
			el(sb, "formatted_address", best.name + ", " + best.country);
			sb.append("<address_component>");
			el(sb, "long_name", best.name);
			el(sb, "short_name", best.name);
			el(sb, "type", "locality");
			el(sb, "type", "political");
			sb.append("</address_component><address_component>");
			el(sb, "long_name", best.country);
			el(sb, "short_name", best.code);
			el(sb, "type", "country");
			el(sb, "type", "political");
			sb.append("</address_component></result>");
		}
		return sb.append("</GeocodeResponse>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** "BG_0001_sunny.png" names the background of symbol wsymbol_0001_sunny. */
	static boolean knownBackground(String image) {
		for (String[] s : SYMBOLS)
			if (("BG" + s[0].substring("wsymbol".length()) + ".png").equals(image))
				return true;
		return false;
	}

	byte[] imageAddress(String image) {
		String url = knownBackground(image) ? "http://images.example" + IMAGES + "bg/" + image : "";
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><image>" + url + "</image></root>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** A plain picture, one colour a kind of weather. */
	static byte[] background(String image) throws IOException {
		if (!knownBackground(image))
			return null;
		Color color = image.contains("thunder") ? new Color(0x3a1f5a) : image.contains("hail") ? new Color(0x2f5f70)
				: image.contains("rain") ? new Color(0x1f4068) : image.contains("night") ? new Color(0x101c3c)
				: image.contains("cloud") ? new Color(0x4a5060) : new Color(0x9a5a00);
		BufferedImage img = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
