/*
 * Parses a JSON string, reads the optional phoneSessionInfo object and keeps its sessionInfo text,
 * turning JSON or null failures into a SessionParseException.
 */
package phone.session;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneSessionInfo implements SessionParser {
    public String sessionInfo;

    @Override
    public SessionParser parse(String jsonString) throws SessionParseException {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject phoneSessionInfo = jsonObject.optJSONObject("phoneSessionInfo");
            if (phoneSessionInfo != null) {
                String sessionInfo = phoneSessionInfo.optString("sessionInfo");
                // optString yields an empty string for a missing key, so missing and empty values
                // both become null.
                this.sessionInfo = sessionInfo != null && !sessionInfo.isEmpty() ? sessionInfo : null;
            }
        } catch (JSONException | NullPointerException e) {
            throw JsonErrors.parseError(e, "tf", jsonString);
        }
        // When phoneSessionInfo is absent, sessionInfo keeps whatever value it held before this
        // call.
        return this;
    }
}
