package prilatia.net.optixapp.venue.venueLocation.data;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import prilatia.net.optixapp.api.APIVenueService;
import prilatia.net.optixapp.dataModels.AmenityResponse;
import prilatia.net.optixapp.dataModels.OperationHour;
import prilatia.net.optixapp.utilities.PersistenceUtil;

/**
 * One location of the venue as `locations/` answers it (scope hours, map, wifi_ip, gallery,
 * amenities, host, marketplace):
 * <pre>
 * {"location_id", "venue_id", "name", "description", "timezone", "latitude", "longitude",
 *  "radius", "coordinates_overridden", "address", "address2", "city", "region", "postal_code",
 *  "country", "website", "phone", "email", "directions",
 *  "operation_hours": {"1": {"weekday", "opening_at_day_minutes", "closing_at_day_minutes"}, ..},
 *  "gallery": [{"image": {"large", ..}}], "amenities": {"free": [..]},
 *  "host": {"user_id", "name", "surname", "email", "round_image"},
 *  "wifi_presence": {"wifi_list": [..]}, "marketplace": {"collection_count"}}
 * </pre>
 * Read by Gson (REST answer, disk cache) and by {@link #VenueLocation(JSONObject)} (network
 * answer). Java, because callers use fields and getters alike and treat host as nullable and set.
 */
public class VenueLocation implements Parcelable {

    private static final Gson GSON = new Gson();

    @Expose @SerializedName("location_id")
    public int locationId;
    @Expose @SerializedName("venue_id")
    public int venueId;
    @Expose @SerializedName("name")
    public String name;
    @Expose @SerializedName("description")
    public String description;
    @Expose @SerializedName("timezone")
    public String timezone;
    @Expose @SerializedName("latitude")
    public double latitude;
    @Expose @SerializedName("longitude")
    public double longitude;
    @Expose @SerializedName("radius")
    public int radius;
    /**
     * 1 when the venue set the coordinates by hand; otherwise they come from the address.
     */
    @Expose @SerializedName("coordinates_overridden")
    public int coordinatesOverridden;
    @Expose @SerializedName("address")
    public String address;
    @Expose @SerializedName("address2")
    public String address2;
    @Expose @SerializedName("city")
    public String city;
    @Expose @SerializedName("region")
    public String region;
    @Expose @SerializedName("postal_code")
    public String postalCode;
    @Expose @SerializedName("country")
    public String country;
    @Expose @SerializedName("website")
    public String website;
    @Expose @SerializedName("phone")
    public String phoneNumber;
    /**
     * These initial values hold only for the constructors of this class. Gson builds instances
     * without a constructor because there is no no-argument one, so on an instance read by Gson,
     * absent fields are null.
     */
    @Expose @SerializedName("email")
    public String email = "";
    @Expose @SerializedName("directions")
    public String directions;
    /**
     * Keys are the weekday numbers sent as strings ("1", ...) and read as Integer.
     */
    @Expose @SerializedName("operation_hours")
    public Map<Integer, OperationHour> operationHours = new LinkedHashMap<>();
    @Expose @SerializedName("gallery")
    public List<Gallery> gallery = new ArrayList<>();
    @Expose @SerializedName("amenities")
    public AmenityResponse amenities = new AmenityResponse(new ArrayList<>());
    @Expose @SerializedName("host")
    public Host host;
    @Expose @SerializedName("wifi_presence")
    public WifiPresence wifiPresence;
    @Expose @SerializedName("marketplace")
    public Marketplace marketplace = new Marketplace();
    /**
     * Metres from the device, filled in by the location selection; 0 when unknown.
     */
    public transient double distanceFromCurrentLocation;

    public VenueLocation(JSONObject json) {
        // Gson can't fill this instance, so it parses a second one and its fields are copied over.
        // A new field needs a line here, or the JSONObject constructor and the parcel drop it.
        VenueLocation parsed = GSON.fromJson(json.toString(), VenueLocation.class);
        locationId = parsed.locationId;
        venueId = parsed.venueId;
        name = parsed.name;
        description = parsed.description;
        timezone = parsed.timezone;
        latitude = parsed.latitude;
        longitude = parsed.longitude;
        radius = parsed.radius;
        coordinatesOverridden = parsed.coordinatesOverridden;
        address = parsed.address;
        address2 = parsed.address2;
        city = parsed.city;
        region = parsed.region;
        postalCode = parsed.postalCode;
        country = parsed.country;
        website = parsed.website;
        phoneNumber = parsed.phoneNumber;
        // A null or absent value keeps the initial default, so email, operationHours, gallery,
        // amenities and marketplace are never null on this path.
        email = parsed.email == null ? "" : parsed.email;
        directions = parsed.directions;
        if (parsed.operationHours != null) operationHours = parsed.operationHours;
        if (parsed.gallery != null) gallery = parsed.gallery;
        if (parsed.amenities != null) amenities = parsed.amenities;
        // host and wifiPresence have no default and stay null when absent.
        host = parsed.host;
        wifiPresence = parsed.wifiPresence;
        if (parsed.marketplace != null) marketplace = parsed.marketplace;
    }

    /**
     * The address lines, city, region, postal code and country that are set, comma separated.
     */
    public String getFullAddress() {
        StringBuilder fullAddress = new StringBuilder();
        // Blank parts are skipped and the rest are trimmed. For example, with only address, city
        // and country set, the result is "A, C, D"; with none set, it is "".
        for (String part : new String[]{address, address2, city, region, postalCode, country}) {
            if (part == null || part.trim().isEmpty()) continue;
            if (fullAddress.length() > 0) fullAddress.append(", ");
            fullAddress.append(part.trim());
        }
        return fullAddress.toString();
    }

    /**
     * Unless the venue set the coordinates by hand, looks the address up and takes its
     * coordinates; the stored ones stay when the lookup finds nothing.
     */
    public void convertAddressToCoordinates(Context context) {
        // getFromLocationName blocks on network I/O, so call this off the main thread. Without a
        // geocoder backend there is nothing to ask.
        if (coordinatesOverridden == 1 || !Geocoder.isPresent()) return;
        try {
            // Only the first match is asked for and used.
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(getFullAddress(), 1);
            if (found != null && !found.isEmpty()) {
                latitude = found.get(0).getLatitude();
                longitude = found.get(0).getLongitude();
            }
        } catch (IOException | IllegalArgumentException e) {
            // keep the stored coordinates
        }
    }

    /**
     * The locations of the venue last loaded, empty before any were.
     */
    public static List<VenueLocation> getVenueLocations() {
        // Read on every call, so a reload shows at once. When locations are loaded this is the
        // service's own list; otherwise it is a new empty one.
        List<VenueLocation> locations = APIVenueService.venueLocations;
        return locations == null ? new ArrayList<>() : locations;
    }

    /**
     * Linear search by id. Returns null when no loaded location has that id.
     */
    public static VenueLocation getVenueLocation(int locationId) {
        for (VenueLocation location : getVenueLocations()) {
            if (location.locationId == locationId) return location;
        }
        return null;
    }

    /**
     * The location the user picked (or the default one); null before the locations are loaded.
     */
    public static VenueLocation getSelectedVenueLocation(Context context) {
        // A null context gives null instead of throwing.
        if (context == null) return null;
        // Also null when the stored id matches none of the loaded locations.
        return getVenueLocation(PersistenceUtil.getSelectedVenueLocationId(context));
    }

    /**
     * The location's host, the person members contact.
     */
    public static class Host {
        @Expose @SerializedName("user_id")
        public int userId;
        @Expose @SerializedName("name")
        public String name;
        @Expose @SerializedName("surname")
        public String surname;
        @Expose @SerializedName("email")
        public String email;
        @Expose @SerializedName("round_image")
        public String roundImage;
    }

    /**
     * The Wi-Fi networks (SSIDs) of the location, used to tell presence.
     */
    public static class WifiPresence {
        @Expose @SerializedName("wifi_list")
        private List<String> wifiList;

        public List<String> getWifiList() {
            // Never null. When the list is absent, a new empty list comes back on each call, so
            // adding to it changes nothing.
            return wifiList == null ? new ArrayList<>() : wifiList;
        }
    }

    /**
     * The location's product marketplace: how many collections it offers.
     */
    public static class Marketplace {
        @Expose @SerializedName("collection_count")
        public int collection_count;
    }

    // Parcelled as its JSON, which carries every field.
    protected VenueLocation(Parcel in) {
        // Reads in the order writeToParcel wrote: the JSON string first, then the distance.
        this(jsonOf(in.readString()));
        distanceFromCurrentLocation = in.readDouble();
    }

    private static JSONObject jsonOf(String json) {
        try {
            return new JSONObject(json);
        } catch (org.json.JSONException e) {
            // A constructor called from CREATOR can't throw checked exceptions, so a malformed
            // string surfaces as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips the transient distance, so it is written on its own after the JSON. This
        // order must match the Parcel constructor.
        dest.writeString(GSON.toJson(this));
        dest.writeDouble(distanceFromCurrentLocation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by its name, so it must stay public, static and called CREATOR.
     */
    public static final Creator<VenueLocation> CREATOR = new Creator<VenueLocation>() {
        @Override
        public VenueLocation createFromParcel(Parcel in) {
            return new VenueLocation(in);
        }

        @Override
        public VenueLocation[] newArray(int size) {
            return new VenueLocation[size];
        }
    };
}
