/*
 * Stand-in for the app's backend database: the records the backend stand-in (BackendServer) keeps.
 * The real backend can't be had, so its starting data is read from /backend/data.json and what
 * clients send (users, incidents, inquiries, trips, crossing times) is kept here in memory.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Data
{
    static class City { int id; String name; String latitude; String longitude; int active; }

    static class Type { int id; String name; }

    static class Entrance { int id; int checkpoint_id; String name; String latitude; String longitude; String range; }

    static class Crossway
    {
        int id; int checkpoint_id; String name; int entrance; int exit; String time; String created_at; String updated_at;
        transient long sumSeconds; transient int count;
    }

    static class Checkpoint
    {
        int id; String name; int city_id; String latitude; String longitude; String radius; String status; String type; int active;
        String crossing_time; String created_at; String updated_at;
        List<Entrance> entrances; List<Crossway> crossways;
    }

    static class Road { int id; String name; int from_city_id; int to_city_id; List<Integer> checkpoints; }

    static class News
    {
        int id; String title; String content; int city_id; int checkpoint_id; int custom_location; int active = 1;
        String latitude; String longitude; List<String> images; String created_at; String updated_at;
    }

    static class User
    {
        int id; String name; String phone; String email; String password; int city_id; int user_status;
        String code; String token; String mac_address; String device; String user_key;
    }

    static class Incident
    {
        int id; int user_id; int city_id; int type_id; String traffic_status; String description; String latitude; String longitude;
        int approved; List<String> images; String created_at; String updated_at;
    }

    static class Announcement { int id; String title; String content; List<String> images; String created_at; }

    static class Inquiry { int id; int user_id; int checkpoint_id; String inquiry; String reply; String created_at; String updated_at; }

    static class Trip { int user_id; int road_id; String started_at; String ended_at; }

    List<City> cities;
    List<Type> types;
    List<Checkpoint> checkpoints;
    List<Road> roads;
    List<News> news;
    List<User> users;
    List<Incident> incidents;
    List<Announcement> announcements;
    Map<String, String> settings;
    Map<String, String> contact_us;
    List<Inquiry> inquiries = new ArrayList<>();
    List<Trip> trips = new ArrayList<>();

    static Data load()
    {
        try (Reader reader = new InputStreamReader(Data.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8))
        {
            Data data = new Gson().fromJson(reader, Data.class);
            for (Checkpoint checkpoint : data.checkpoints)
            {
                for (Entrance entrance : checkpoint.entrances)
                {
                    entrance.checkpoint_id = checkpoint.id;
                }
                for (Crossway crossway : checkpoint.crossways)
                {
                    crossway.checkpoint_id = checkpoint.id;
                    crossway.created_at = checkpoint.created_at;
                    crossway.updated_at = checkpoint.updated_at;
                    crossway.sumSeconds = seconds(crossway.time);
                    crossway.count = 1;
                }
            }
            for (News item : data.news)
            {
                item.updated_at = item.created_at;
            }
            for (Incident incident : data.incidents)
            {
                incident.updated_at = incident.created_at;
            }
            return data;
        }
        catch (java.io.IOException e)
        {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** "HH:mm:ss" to seconds; -1 when the text is not a duration. */
    static long seconds(String time)
    {
        if (time == null || !time.matches("\\d{1,3}:\\d{2}:\\d{2}"))
        {
            return -1;
        }
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    static String duration(long seconds)
    {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    Checkpoint checkpoint(int id)
    {
        return checkpoints.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    Crossway crossway(int id)
    {
        return checkpoints.stream().flatMap(c -> c.crossways.stream()).filter(c -> c.id == id).findFirst().orElse(null);
    }

    Road road(int id)
    {
        return roads.stream().filter(r -> r.id == id).findFirst().orElse(null);
    }

    User userById(int id)
    {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    User userByPhone(String phone)
    {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    User userByToken(String token)
    {
        if (token == null || token.isEmpty())
        {
            return null;
        }
        return users.stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
    }

    Trip openTrip(int userId)
    {
        return trips.stream().filter(t -> t.user_id == userId && t.ended_at == null).findFirst().orElse(null);
    }

    boolean hasCity(int id)
    {
        return cities.stream().anyMatch(c -> c.id == id);
    }

    boolean hasType(int id)
    {
        return types.stream().anyMatch(t -> t.id == id);
    }
}
