package prilatia.net.optixapp.dataModels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import prilatia.net.optixapp.features.payments.model.PayoutGateway;
import prilatia.net.optixapp.venue.VenueAppConfig;

/**
 * An organization (venue) as `venues/get/{id}` and the network answer describe it: id, name,
 * logo, currency, terms, billing day, sign-on and meeting settings, the app config, the payment
 * gateway with its payout methods, and the signed-in user's membership there.
 * <pre>
 * {"venue_id", "name", "logo_image_url", "currency_symbol", "terms", "billing_date",
 *  "skype_business", "sso_sign_on", "app_config": {"logo_url", "is_network"},
 *  "payment_gateway": {"gateway_id", "gateway_version", "processor_id"}, "payout_methods": [..],
 *  "membership": {..}}
 * </pre>
 * Java, because callers read membership both as nullable and as set. Kept in the disk cache
 * through Gson, so its fields are plain values.
 */
public class Venue {

    public int venueId;
    public String name;
    public String logoImageUrl;
    public String currencySymbol;
    public String venueTerms;
    /**
     * Day of the month invoices are issued, -1 when the venue has none.
     */
    public int billingDate = -1;
    public boolean skypeBusiness;
    public boolean ssoSignOn;
    public VenueAppConfig appConfig;
    public PayoutGateway payoutGateway;
    public UserMembership membership;

    public Venue(JSONObject json) {
        venueId = json.optInt("venue_id", -1);
        name = json.optString("name", "");
        logoImageUrl = json.optString("logo_image_url", "");
        // Falls back to "$" when the venue names no currency symbol.
        currencySymbol = json.optString("currency_symbol", "$");
        // Missing "terms" and JSON null both give null, so callers can tell "no terms" apart from
        // empty terms.
        venueTerms = json.isNull("terms") ? null : json.optString("terms", null);
        billingDate = json.optInt("billing_date", -1);
        // Accepts 1 or true, as the flags come in either form.
        skypeBusiness = json.optInt("skype_business", 0) == 1 || json.optBoolean("skype_business", false);
        ssoSignOn = json.optInt("sso_sign_on", 0) == 1 || json.optBoolean("sso_sign_on", false);

        JSONObject appConfigJSON = json.optJSONObject("app_config");
        // Left null when "app_config" is absent; callers check it before reading the logo or
        // network setting.
        appConfig = appConfigJSON == null ? null : new VenueAppConfig(appConfigJSON);

        // Payout methods are kept even when there is no "payment_gateway" object.
        List<String> payoutMethods = new ArrayList<>();
        JSONArray payoutMethodsJSON = json.optJSONArray("payout_methods");
        if (payoutMethodsJSON != null) {
            for (int i = 0; i < payoutMethodsJSON.length(); i++) {
                payoutMethods.add(payoutMethodsJSON.optString(i));
            }
        }
        JSONObject gatewayJSON = json.optJSONObject("payment_gateway");
        // payoutGateway is never null. Without a gateway it holds ids 0 and NO_PAYMENT_TYPE, so
        // callers test the processor id and not the field.
        payoutGateway = new PayoutGateway(
                gatewayJSON == null ? 0 : gatewayJSON.optInt("gateway_id", 0),
                gatewayJSON == null ? 0 : gatewayJSON.optInt("gateway_version", 0),
                gatewayJSON == null ? PayoutGateway.NO_PAYMENT_TYPE : gatewayJSON.optInt("processor_id", PayoutGateway.NO_PAYMENT_TYPE),
                payoutMethods);

        JSONObject membershipJSON = json.optJSONObject("membership");
        // Left null when the answer carries no membership, as in a venue the user does not belong
        // to.
        membership = membershipJSON == null ? null : new UserMembership(membershipJSON);
    }
}
