// Stand-in for the app's backend logic (the backend can't be had): tokens, participants, measures, studies, sites, sessions, uploads, scores and notifications, kept in memory and answered from the request.
package host.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.backend.BackendServer.Call;
import host.backend.BackendServer.Reply;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Everything the backend stand-in knows. All public entry points are synchronized on this object. */
public final class BackendState {

    static final String PLATFORM = "platform/api";
    static final String INFERENCE_MODEL_ID = "1";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    /** Score history and trends write their times as the app reads them there. */
    /** The task fields the app reads from a task's specific content. */
    private static final String[] TASK_CONTENT_KEYS = {"directions", "prompt", "prompts", "length_of_timer", "questionnaire_ids", "audio"};
    private static final DateTimeFormatter METRICS_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final String baseUrl;
    private final JsonObject seed;
    private final JsonObject deployment;
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> measures = new LinkedHashMap<>();
    private final Map<String, JsonObject> questionnaires = new LinkedHashMap<>();
    private final Map<String, JsonObject> studies = new LinkedHashMap<>();
    private final Map<Long, JsonObject> sites = new LinkedHashMap<>();

    private final Map<String, Participant> participants = new LinkedHashMap<>();
    private final Map<String, String> poolUsers = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<Score> scores = new ArrayList<>();
    private final Map<Long, Map<String, SiteParticipant>> siteParticipants = new LinkedHashMap<>();
    private final Map<Integer, Participation> participations = new LinkedHashMap<>();
    private final Map<String, byte[]> consentFiles = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private BackendServer.UserPoolSignUp userPoolSignUp;

    static final class Participant {
        int userId;
        String sub;
        String identifier;
        String name;
        String gender;
        String yearOfBirth;
        JsonArray languages = new JsonArray();
        String role = "participant";
        String studyId;
        String tokenName;
        String profilePicture;
        byte[] profilePictureData;
        String questionnaireResponseId;
        final Map<Integer, String> measures = new LinkedHashMap<>();
        final Map<String, String> pushTokens = new LinkedHashMap<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final Map<String, JsonArray> subscriptions = new LinkedHashMap<>();
        final Map<String, Set<String>> consents = new HashMap<>();

        boolean complete() {
            return name != null && gender != null && yearOfBirth != null;
        }
    }

    static final class Upload {
        String owner;
        String type;
        String activityId;
        String taskId;
        String exerciseId;
        String studyId;
        String fileName;
        byte[] data;
    }

    static final class Session {
        String id;
        String owner;
        String versionId;
        String siteId;
        String siteSpecificPatientId;
        Instant started;
        Instant ended;
    }

    static final class Score {
        String id;
        String owner;
        int measureId;
        int measureVersionId;
        String groupId;
        double score;
        String label;
        Instant inferredAt;
    }

    static final class SiteParticipant {
        long siteId;
        String siteSpecificId;
        String identifier;
        String cognitoUserId;
        String gender;
        String yearOfBirth;
        JsonArray languages = new JsonArray();
        String studyId;
        String tokenId;
        int participantId;
    }

    static final class Participation {
        int id;
        long siteId;
        String siteSpecificId;
        String studyId;
        Instant startedAt;
        final Map<String, Set<String>> consents = new HashMap<>();
    }

    BackendState(JsonObject seed, String baseUrl) {
        this.seed = seed;
        this.baseUrl = baseUrl;
        this.deployment = seed.getAsJsonObject("deployment");
        for (JsonElement e : seed.getAsJsonArray("tokens")) {
            tokens.put(e.getAsJsonObject().get("tokenName").getAsString().toLowerCase(Locale.ROOT), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("measures")) {
            measures.put(e.getAsJsonObject().get("measureId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("questionnaires")) {
            questionnaires.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("studies")) {
            studies.put(e.getAsJsonObject().get("studyId").getAsString(), e.getAsJsonObject());
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("versions")) {
                for (JsonElement a : v.getAsJsonObject().getAsJsonArray("activities")) {
                    for (JsonElement t : a.getAsJsonObject().getAsJsonArray("tasks")) {
                        if (t.getAsJsonObject().has("audio")) {
                            storePassageAudio(t.getAsJsonObject().getAsJsonObject("audio"));
                        }
                    }
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            sites.put(e.getAsJsonObject().get("siteId").getAsLong(), e.getAsJsonObject());
        }
    }

    /**
     * A passage's reference reading: a voice of the seeded length (16-bit PCM WAV, 16 kHz, a 140 Hz
     * voice with its harmonics, rising and falling four times a second like syllables), kept in
     * storage under audio-files/ with its download URL written into the task's audio.
     */
    private void storePassageAudio(JsonObject audio) {
        int rate = 16000;
        int samples = rate * audio.get("seconds").getAsInt();
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double t = (double) i / rate;
            double voice = 0.6 * Math.sin(2 * Math.PI * 140 * t) + 0.3 * Math.sin(2 * Math.PI * 280 * t) + 0.1 * Math.sin(2 * Math.PI * 420 * t);
            double syllables = 0.5 - 0.5 * Math.cos(2 * Math.PI * 4 * t);
            wav.putShort((short) Math.round(0.3 * syllables * voice * Short.MAX_VALUE));
        }
        String key = "audio-files/" + audio.get("id").getAsString() + "/" + audio.get("title").getAsString();
        Upload upload = new Upload();
        upload.type = "audio";
        upload.fileName = audio.get("title").getAsString();
        upload.data = wav.array();
        uploads.put(key, upload);
        audio.addProperty("downloadPresignURL", baseUrl + "/storage/" + key);
    }

    synchronized void setUserPoolSignUp(BackendServer.UserPoolSignUp hook) {
        this.userPoolSignUp = hook;
    }

    /** What the study team's scheduler does: a notification to the participant, sent at the given time. */
    public synchronized void sendNotification(int userId, String title, String body, String type, Instant sentAt) {
        JsonObject template = new JsonObject();
        template.addProperty("title", title);
        template.addProperty("body", body);
        template.addProperty("notificationType", type);
        for (Participant p : participants.values()) {
            if (p.userId == userId) {
                p.notifications.add(notification(template, String.valueOf(userId), sentAt));
            }
        }
    }

    /** What a token's organisation does in its console: the token is deactivated, or active again. */
    public synchronized void setTokenValid(String tokenName, boolean valid) {
        token(tokenName).addProperty("isValid", valid);
    }

    /** An organisation removes a person from its token. */
    public synchronized void delink(String identifier) {
        byIdentifier(identifier).tokenName = null;
    }

    // ---- routing ----

    synchronized Reply dispatch(Call c) throws Exception {
        List<String> s = c.segments;
        String target = c.header("X-Amz-Target");
        if (target != null) {
            return cognito(c, target);
        }
        if (s.isEmpty()) {
            return Reply.error(404, "Not found");
        }
        switch (s.get(0)) {
            case "service-discovery":
                if (is(c, "GET", s, "service-discovery", "api", "token", "name", "*")) {
                    return serviceDiscovery(s.get(4));
                }
                break;
            case "mobileappmanagement":
                if (is(c, "POST", s, "mobileappmanagement", "validmobileapp")) {
                    return validateMobileApp(c);
                }
                break;
            case "latest_version":
                if (is(c, "GET", s, "latest_version")) {
                    return legacyLatestVersion(c);
                }
                break;
            case "storage":
                return storage(c);
            case "biobank":
                if (is(c, "PUT", s, "biobank", "uploadconsent")) {
                    return uploadConsent(c);
                }
                break;
            case "getscore":
                return inference(c, s.subList(1, s.size()));
            case "metrics":
                return metrics(c, s.subList(1, s.size()));
            case "platform":
                if (s.size() >= 2 && "api".equals(s.get(1))) {
                    return platform(c, s.subList(2, s.size()));
                }
                break;
            default:
                break;
        }
        return Reply.error(404, "No such endpoint: " + c.method + " " + c.path);
    }

    /** Whether the call has this method and exactly these segments ("*" matches any one). */
    private static boolean is(Call c, String method, List<String> s, String... pattern) {
        if (!c.method.equals(method) || s.size() != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!"*".equals(pattern[i]) && !pattern[i].equals(s.get(i))) {
                return false;
            }
        }
        return true;
    }

    private Reply platform(Call c, List<String> s) throws Exception {
        if (is(c, "GET", s, "token", "tokenName", "*")) {
            return tokenExists(s.get(2));
        }
        if (is(c, "GET", s, "config", "account", "*", "regions")) {
            return regions(s.get(2));
        }
        if (is(c, "GET", s, "config", "account", "*", "region", "*", "stacks")) {
            return stacks(s.get(2), s.get(4));
        }
        if (is(c, "GET", s, "config", "account", "*", "region", "*", "stack", "*")) {
            return stackConfig(s.get(2), s.get(4), s.get(6));
        }
        if (is(c, "GET", s, "token", "domainName")) {
            return tokensByDomain(c.query.get("domain"));
        }
        JsonObject claims = claims(c);
        if (claims == null) {
            return Reply.error(401, "Missing or invalid ID token");
        }
        String sub = claims.get("sub").getAsString();
        Participant me = participants.get(sub);
        if (is(c, "POST", s, "participant")) {
            return registerParticipant(c, claims);
        }
        if (is(c, "GET", s, "participant", "exists", "*")) {
            return participantExists(s.get(2));
        }
        if (is(c, "GET", s, "questionnaire", "*")) {
            JsonObject q = questionnaires.get(s.get(1));
            return q == null ? Reply.error(404, "Questionnaire not found") : Reply.payload(q);
        }
        if (is(c, "PUT", s, "uploadProfilePicture")) {
            return uploadProfilePicture(c, me);
        }
        if (s.size() == 5 && c.method.equals("GET") && s.get(0).equals("study") && s.get(2).equals("version")) {
            return versionPart(s.get(1), s.get(3), s.get(4));
        }
        if (s.get(0).equals("technician") || s.get(0).equals("site")) {
            return technician(c, s, claims, me);
        }
        if (is(c, "POST", s, "exercise", "event")) {
            return exerciseEvent(c, sub);
        }
        if (is(c, "POST", s, "upload", "url")) {
            return uploadUrl(c, sub);
        }
        if (is(c, "POST", s, "consent", "record")) {
            return recordConsent(c);
        }
        if (me == null) {
            return Reply.error(404, "Participant not found");
        }
        if (is(c, "GET", s, "participant")) {
            return Reply.payload(participantJson(me));
        }
        if (is(c, "POST", s, "token", "verify")) {
            return verifyToken(c, me);
        }
        if (is(c, "PUT", s, "participant", "token", "*")) {
            return changeToken(me, s.get(2));
        }
        if (is(c, "PUT", s, "participant", "profile")) {
            return updateProfile(c, me);
        }
        if (is(c, "POST", s, "participant", "profilePicture")) {
            return downloadProfilePicture(c, me);
        }
        if (is(c, "GET", s, "participant", "studies")) {
            return userStudies(me);
        }
        if (is(c, "GET", s, "participant", "measures")) {
            return userMeasures(me);
        }
        if (is(c, "POST", s, "participant", "measures")) {
            return addMeasures(c, me);
        }
        if (is(c, "DELETE", s, "participant", "measures")) {
            return deleteMeasures(c, me);
        }
        if (is(c, "GET", s, "study", "*", "consent")) {
            return studyConsent(s.get(1));
        }
        if (is(c, "PUT", s, "participant", "group")) {
            return joinGroup(c, me);
        }
        if (is(c, "DELETE", s, "participant", "group")) {
            if (me.studyId == null) {
                return Reply.error(404, "Not in a group");
            }
            me.studyId = null;
            return Reply.ok(new JsonObject());
        }
        if (is(c, "GET", s, "study", "version", "latest")) {
            return latestVersion(c, me);
        }
        if (is(c, "POST", s, "device", "fcmToken") || is(c, "DELETE", s, "device", "fcmToken")) {
            return pushToken(c, me);
        }
        if (is(c, "GET", s, "notification")) {
            JsonArray list = new JsonArray();
            for (int i = me.notifications.size() - 1; i >= 0; i--) {
                list.add(me.notifications.get(i));
            }
            return Reply.ok(list);
        }
        if (is(c, "PUT", s, "notification", "*", "read")) {
            return markRead(me, s.get(1));
        }
        if (is(c, "GET", s, "notification", "subscription")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : me.subscriptions.entrySet()) {
                list.add(subscription(e.getKey(), e.getValue()));
            }
            return Reply.ok(list);
        }
        if (is(c, "POST", s, "notification", "subscription")) {
            JsonArray medium = mediumOf(c.jsonObject());
            String id = String.valueOf(ids.incrementAndGet());
            me.subscriptions.put(id, medium);
            return Reply.ok(subscription(id, medium));
        }
        if (is(c, "PUT", s, "notification", "subscription", "*")) {
            if (!me.subscriptions.containsKey(s.get(2))) {
                return Reply.error(404, "Subscription not found");
            }
            JsonArray medium = mediumOf(c.jsonObject());
            me.subscriptions.put(s.get(2), medium);
            return Reply.ok(subscription(s.get(2), medium));
        }
        return Reply.error(404, "No such endpoint: " + c.method + " " + c.path);
    }

    // ---- service discovery and tokens ----

    private JsonObject token(String name) {
        return name == null ? null : tokens.get(name.toLowerCase(Locale.ROOT));
    }

    private JsonObject tokenById(String id) {
        for (JsonObject t : tokens.values()) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private Reply serviceDiscovery(String name) {
        JsonObject t = token(name);
        String tokenName = name;
        if (t == null) {
            JsonObject countries = seed.getAsJsonObject("countryTokens");
            String upper = name.toUpperCase(Locale.ROOT);
            if (countries.has(upper)) {
                t = token(countries.get(upper).getAsString());
                tokenName = upper;
            }
        }
        if (t == null) {
            return Reply.error(404, "Token " + name + " does not exist");
        }
        JsonObject config = new JsonObject();
        config.addProperty("platform", baseUrl + "/" + PLATFORM);
        config.addProperty("product", baseUrl + "/product");
        config.addProperty("inference", baseUrl + "/getscore");
        config.addProperty("bioBank", baseUrl + "/biobank");
        config.addProperty("inferenceHistory", baseUrl + "/metrics");
        config.addProperty("mobileAppManagement", baseUrl + "/mobileappmanagement");
        for (String key : new String[]{"cognitoIdentityPoolId", "appClientId", "cognitoPoolId", "appSecretKey", "cognitoPoolName"}) {
            config.add(key, deployment.get(key));
        }
        JsonObject dep = new JsonObject();
        dep.add("id", deployment.get("id"));
        dep.add("deploymentName", deployment.get("deploymentName"));
        dep.add("config", config);
        JsonObject global = new JsonObject();
        global.addProperty("id", t.get("id").getAsString());
        global.addProperty("tokenName", tokenName);
        global.addProperty("localTokenName", t.get("tokenName").getAsString());
        global.add("deployment", dep);
        return Reply.ok(global);
    }

    private Reply validateMobileApp(Call c) {
        JsonObject app = seed.getAsJsonObject("mobileApp");
        JsonObject body = c.jsonObject();
        String version = body.has("appVersion") ? body.get("appVersion").getAsString() : "";
        JsonObject answer = app.deepCopy();
        answer.addProperty("valid", app.get("appVersion").getAsString().equalsIgnoreCase(version));
        answer.addProperty("createdAt", 0L);
        answer.addProperty("updatedAt", 0L);
        answer.add("invalidMobileApps", new JsonArray());
        return Reply.ok(answer);
    }

    private Reply tokenExists(String name) {
        JsonObject t = "default".equalsIgnoreCase(name) ? token(seed.get("defaultToken").getAsString()) : token(name);
        if (t == null) {
            return Reply.error(404, "Token " + name + " does not exist");
        }
        JsonObject answer = new JsonObject();
        answer.add("appType", t.get("appType"));
        answer.add("isValid", t.get("isValid"));
        answer.add("allowTokenToGetOverwritten", t.get("allowTokenToGetOverwritten"));
        answer.add("tokenId", t.get("id"));
        answer.add("tokenName", t.get("tokenName"));
        answer.add("configModCount", t.get("configModCount"));
        JsonObject tokenConfig = new JsonObject();
        tokenConfig.add("config", tokenConfig(t));
        answer.add("tokenConfig", tokenConfig);
        return Reply.ok(answer);
    }

    private JsonArray tokenConfig(JsonObject t) {
        JsonArray configs = new JsonArray();
        JsonObject signUp = t.getAsJsonObject("signUp");
        JsonObject allowed = new JsonObject();
        allowed.add("enum", signUp.get("allowedUserName"));
        JsonObject properties = new JsonObject();
        properties.add("allowedUserName", allowed);
        JsonObject schema = new JsonObject();
        schema.add("properties", properties);
        schema.add("mandatoryAttributes", signUp.get("mandatoryAttributes"));
        schema.add("optionalAttributes", signUp.get("optionalAttributes"));
        JsonObject form = new JsonObject();
        form.addProperty("type", "SIGNUP_FORM");
        form.add("schema", schema);
        JsonArray schemas = new JsonArray();
        schemas.add(form);
        configs.add(config("ControlledEntitySchema", "schemas", schemas));
        configs.add(config("MobileAppResources", "resources", t.get("resources")));
        JsonArray studyNames = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("studies")) {
            JsonObject study = studies.get(e.getAsString());
            JsonObject name = new JsonObject();
            name.add("studyId", study.get("id"));
            name.add("studyToken", study.get("studyId"));
            studyNames.add(name);
        }
        configs.add(config("Study", "studies", studyNames));
        JsonArray list = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("measures")) {
            JsonObject m = measures.get(e.getAsInt());
            JsonObject entry = new JsonObject();
            entry.add("measureId", m.get("measureId"));
            entry.add("measureVersionId", m.get("measureVersionId"));
            JsonArray qids = new JsonArray();
            qids.add(m.get("questionnaireId").getAsString());
            entry.add("questionnaireIds", qids);
            entry.add("model", new JsonObject());
            JsonObject reliability = new JsonObject();
            reliability.addProperty("s3AlgoPath", "reliability/" + m.get("measureVersionId").getAsString());
            reliability.addProperty("s3AlgoPathVersion", "1");
            JsonObject threshold = new JsonObject();
            threshold.add("threshold", m.get("reliabilityThreshold"));
            reliability.add("configuration", threshold);
            entry.add("reliabilityAlgorithm", reliability);
            JsonObject decision = new JsonObject();
            decision.addProperty("s3AlgoPath", "decision/" + m.get("measureVersionId").getAsString());
            decision.addProperty("s3AlgoPathVersion", "1");
            JsonObject high = new JsonObject();
            high.add("questionnaireId", m.get("questionnaireId"));
            high.addProperty("type", "QUESTIONNAIRE");
            JsonArray highs = new JsonArray();
            highs.add(high);
            decision.add("highRisk", highs);
            decision.add("lowRisk", new JsonArray());
            entry.add("decisionAlgorithm", decision);
            list.add(entry);
        }
        configs.add(config("Measure", "measures", list));
        return configs;
    }

    private static JsonObject config(String type, String key, JsonElement value) {
        JsonObject config = new JsonObject();
        config.addProperty("configType", type);
        config.add(key, value);
        return config;
    }

    private JsonObject userToken(String tokenName) {
        JsonObject t = token(tokenName);
        JsonObject details = new JsonObject();
        if (t == null) {
            return details;
        }
        JsonObject token = new JsonObject();
        token.add("tokenName", t.get("tokenName"));
        token.add("configModCount", t.get("configModCount"));
        token.add("id", t.get("id"));
        token.add("isValid", t.get("isValid"));
        details.add("token", token);
        details.add("tokenVersion", t.get("tokenVersion"));
        return details;
    }

    private Reply verifyToken(Call c, Participant me) {
        JsonObject body = c.jsonObject();
        String asked = str(body, "tokenName");
        int modCount = body.has("modCount") ? body.get("modCount").getAsInt() : 0;
        JsonObject t = token(me.tokenName);
        JsonObject token = new JsonObject();
        token.addProperty("isChanged", asked == null || !asked.equalsIgnoreCase(me.tokenName));
        token.addProperty("isValid", t != null && t.get("isValid").getAsBoolean());
        token.addProperty("isDeleted", t == null);
        token.addProperty("currentToken", me.tokenName);
        JsonObject answer = new JsonObject();
        int current = t == null ? 0 : t.get("configModCount").getAsInt();
        answer.addProperty("configModCount", current);
        answer.addProperty("isTokenUpdated", t != null && current != modCount);
        answer.addProperty("isDelinked", me.tokenName == null);
        answer.add("token", token);
        return Reply.ok(answer);
    }

    private Reply changeToken(Participant me, String tokenName) {
        JsonObject target = token("default".equalsIgnoreCase(tokenName) ? seed.get("defaultToken").getAsString() : tokenName);
        if (target == null) {
            return Reply.error(404, "Token " + tokenName + " does not exist");
        }
        if (!target.get("isValid").getAsBoolean()) {
            return Reply.error(403, "Token " + tokenName + " is deactivated");
        }
        JsonObject current = token(me.tokenName);
        if (current != null && !current.get("tokenName").getAsString().equalsIgnoreCase(tokenName)
                && current.get("isValid").getAsBoolean() && !current.get("allowTokenToGetOverwritten").getAsBoolean()) {
            return Reply.error(403, "Token " + me.tokenName + " can't be changed");
        }
        me.tokenName = target.get("tokenName").getAsString();
        Set<Integer> allowed = new LinkedHashSet<>();
        for (JsonElement e : target.getAsJsonArray("measures")) {
            allowed.add(e.getAsInt());
        }
        me.measures.keySet().retainAll(allowed);
        JsonObject answer = new JsonObject();
        answer.add("tokenDetails", userToken(me.tokenName));
        return Reply.ok(answer);
    }

    private Reply tokensByDomain(String encoded) {
        if (encoded == null) {
            return Reply.error(400, "domain is required");
        }
        String domain;
        try {
            domain = new String(Base64.getMimeDecoder().decode(encoded.trim()), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
        } catch (IllegalArgumentException e) {
            return Reply.error(400, "domain is not Base64");
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : tokens.values()) {
            for (JsonElement d : t.getAsJsonArray("emailDomains")) {
                if (d.getAsString().equalsIgnoreCase(domain)) {
                    JsonObject entry = new JsonObject();
                    entry.add("tokenName", t.get("tokenName"));
                    entry.addProperty("allowTokenToGetOverwritten", t.get("allowTokenToGetOverwritten").getAsString());
                    entry.addProperty("type", "PARTNER");
                    entry.add("id", t.get("id"));
                    entry.add("isValid", t.get("isValid"));
                    entry.addProperty("isDeleted", false);
                    entry.add("invalidatedAt", JsonNull.INSTANCE);
                    entry.addProperty("createdAt", "2024-01-01T00:00:00Z");
                    entry.add("deletedAt", JsonNull.INSTANCE);
                    entry.add("configModCount", t.get("configModCount"));
                    list.add(entry);
                }
            }
        }
        return Reply.ok(list);
    }

    private Reply regions(String account) {
        JsonObject cat = seed.getAsJsonObject("stackCatalogue");
        if (!contains(cat.getAsJsonArray("accounts"), account)) {
            return Reply.error(404, "Unknown account " + account);
        }
        return Reply.ok(cat.getAsJsonArray("regions"));
    }

    private Reply stacks(String account, String region) {
        JsonObject cat = seed.getAsJsonObject("stackCatalogue");
        if (!contains(cat.getAsJsonArray("accounts"), account) || !contains(cat.getAsJsonArray("regions"), region)) {
            return Reply.error(404, "Unknown account or region");
        }
        return Reply.ok(cat.getAsJsonArray("stacks"));
    }

    private Reply stackConfig(String account, String region, String stack) {
        JsonObject cat = seed.getAsJsonObject("stackCatalogue");
        if (!contains(cat.getAsJsonArray("accounts"), account) || !contains(cat.getAsJsonArray("regions"), region)
                || !contains(cat.getAsJsonArray("stacks"), stack)) {
            return Reply.error(404, "Unknown stack");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("name", stack);
        answer.add("cognito_userpool_id", deployment.get("cognitoPoolId"));
        answer.add("cognito_client_id", deployment.get("appClientId"));
        answer.add("cognito_client_secret", deployment.get("appSecretKey"));
        answer.addProperty("biobank_base_url", baseUrl + "/biobank");
        answer.addProperty("getscore_base_url", baseUrl + "/getscore");
        answer.addProperty("product_base_url", baseUrl + "/product");
        answer.addProperty("platform_base_url", baseUrl);
        return Reply.ok(answer);
    }

    // ---- Cognito's REST SignUp ----

    private Reply cognito(Call c, String target) throws Exception {
        // Only SignUp is answered. Cognito's API also serves actions such as ConfirmSignUp and
        // InitiateAuth, which here get an InvalidActionException error instead.
        if (!"AWSCognitoIdentityProviderService.SignUp".equals(target) || !"POST".equals(c.method)) {
            return amzError("InvalidActionException", "Unsupported action " + target);
        }
        JsonObject body = c.jsonObject();
        String clientId = str(body, "ClientId");
        String username = str(body, "Username");
        String password = str(body, "Password");
        if (!deployment.get("appClientId").getAsString().equals(clientId)) {
            return amzError("ResourceNotFoundException", "User pool client " + clientId + " does not exist.");
        }
        if (username == null || username.isEmpty() || password == null) {
            return amzError("InvalidParameterException", "Username and Password are required");
        }
        String secret = deployment.get("appSecretKey").getAsString();
        String hash = str(body, "SecretHash");
        if (hash == null || !hash.equals(secretHash(username, clientId, secret))) {
            return amzError("NotAuthorizedException", "Unable to verify secret hash for client " + clientId);
        }
        Map<String, String> attributes = new LinkedHashMap<>();
        if (body.has("UserAttributes") && body.get("UserAttributes").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("UserAttributes")) {
                JsonObject a = e.getAsJsonObject();
                attributes.put(str(a, "Name"), str(a, "Value"));
            }
        }
        String sub;
        if (userPoolSignUp != null) {
            try {
                sub = userPoolSignUp.signUp(deployment.get("cognitoPoolId").getAsString(), clientId, secret, username, password, attributes);
            } catch (Exception e) {
                String type = e.getClass().getSimpleName();
                return amzError(type, e.getMessage());
            }
        } else {
            // Without a hook, the collected attributes are neither used nor checked. A Cognito
            // user pool rejects a SignUp that lacks one of its required attributes with
            // InvalidParameterException.
            if (poolUsers.containsKey(username)) {
                return amzError("UsernameExistsException", "User already exists");
            }
            // Only the length is checked here, against a fixed minimum of 8. A Cognito pool
            // applies its own configured password policy, which can also require upper-case
            // letters, lower-case letters, digits and symbols.
            if (password.length() < 8) {
                return amzError("InvalidPasswordException", "Password did not conform with policy: Password not long enough");
            }
            sub = UUID.randomUUID().toString();
            poolUsers.put(username, sub);
        }
        JsonObject answer = new JsonObject();
        // UserConfirmed is always false here, and no CodeDeliveryDetails are sent. Cognito answers
        // true for a user confirmed at sign-up, for example by a pre sign-up trigger. When it
        // sends a verification code, Cognito also says where the code was delivered.
        answer.addProperty("UserConfirmed", false);
        answer.addProperty("UserSub", sub);
        return Reply.bytes(200, "application/x-amz-json-1.1", BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply amzError(String type, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("__type", type);
        body.addProperty("message", message);
        return Reply.bytes(400, "application/x-amz-json-1.1", BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static String secretHash(String username, String clientId, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        mac.update(username.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(mac.doFinal(clientId.getBytes(StandardCharsets.UTF_8)));
    }

    /** The claims of the caller's ID token (an unsigned JWT, sent as is or after "Bearer "); null without a "sub". */
    static JsonObject claims(Call c) {
        String auth = c.header("Authorization");
        if (auth == null) {
            return null;
        }
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            auth = auth.substring(7).trim();
        }
        String[] parts = auth.split("\\.", -1);
        if (parts.length < 2) {
            return null;
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonObject claims = new JsonParser().parse(json).getAsJsonObject();
            if (!claims.has("sub")) {
                return null;
            }
            if (claims.has("exp") && claims.get("exp").getAsLong() < Instant.now().getEpochSecond()) {
                return null;
            }
            return claims;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- participants ----

    private Reply participantExists(String hashedIdentifier) {
        Participant p = byIdentifier(hashedIdentifier);
        if (p == null) {
            return Reply.error(404, "Participant not found");
        }
        return p.complete() ? Reply.ok(new JsonObject()) : Reply.json(206, new JsonObject());
    }

    private Participant byIdentifier(String identifier) {
        for (Participant p : participants.values()) {
            if (p.identifier != null && (p.identifier.equalsIgnoreCase(identifier) || sha256(p.identifier).equalsIgnoreCase(identifier))) {
                return p;
            }
        }
        return null;
    }

    private Reply registerParticipant(Call c, JsonObject claims) {
        JsonObject body = c.jsonObject();
        String sub = claims.get("sub").getAsString();
        Participant p = participants.get(sub);
        if (p != null && p.complete()) {
            return Reply.error(409, "Participant already exists");
        }
        String tokenName = str(body, "tokenName");
        JsonObject t = token(tokenName != null ? tokenName : (p != null ? p.tokenName : null));
        if (t == null) {
            return Reply.error(404, "Token " + tokenName + " does not exist");
        }
        if (!t.get("isValid").getAsBoolean()) {
            return Reply.error(403, "Token is deactivated");
        }
        String accessCode = str(body, "studyId");
        if (accessCode != null && !accessCode.isEmpty() && !studies.containsKey(accessCode)) {
            return Reply.error(404, "Study " + accessCode + " does not exist");
        }
        if (p == null) {
            p = new Participant();
            p.userId = ids.incrementAndGet();
            p.sub = sub;
            participants.put(sub, p);
            p.notifications.add(notification(seed.getAsJsonObject("welcomeNotification"), String.valueOf(p.userId)));
        }
        p.tokenName = t.get("tokenName").getAsString();
        p.identifier = firstNonNull(str(body, "identifier"), p.identifier, claimOf(claims, "email"), claimOf(claims, "phone_number"));
        p.name = firstNonNull(str(body, "name"), claimOf(claims, "name"));
        p.gender = firstNonNull(str(body, "gender"), claimOf(claims, "gender"));
        p.yearOfBirth = firstNonNull(str(body, "yearOfBirth"), claimOf(claims, "birthdate"));
        if (p.yearOfBirth != null && p.yearOfBirth.length() > 4) {
            p.yearOfBirth = p.yearOfBirth.substring(0, 4);
        }
        if (body.has("languages") && body.get("languages").isJsonArray()) {
            p.languages = body.getAsJsonArray("languages");
        }
        p.role = firstNonNull(str(body, "role"), claimOf(claims, "nickname"), "participant");
        if (accessCode != null && !accessCode.isEmpty()) {
            p.studyId = accessCode;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", p.userId);
        answer.add("questionnaire", questionnaireRef(p));
        return Reply.payload(answer);
    }

    private JsonObject questionnaireRef(Participant p) {
        JsonObject q = new JsonObject();
        q.add("id", seed.get("onboardingQuestionnaireId"));
        if (p.questionnaireResponseId != null) {
            JsonObject response = new JsonObject();
            response.addProperty("id", p.questionnaireResponseId);
            q.add("response", response);
        } else {
            q.add("response", JsonNull.INSTANCE);
        }
        return q;
    }

    private JsonObject participantJson(Participant p) {
        JsonObject j = new JsonObject();
        j.addProperty("userId", p.userId);
        j.addProperty("cognitoUserId", p.sub);
        j.addProperty("name", p.name);
        j.addProperty("gender", p.gender);
        j.addProperty("yearOfBirth", p.yearOfBirth);
        j.add("languages", p.languages);
        j.addProperty("role", p.role);
        j.addProperty("studyId", p.studyId);
        j.addProperty("profilePicturePath", p.profilePicture == null ? null : "profile/" + p.userId + "/" + p.profilePicture);
        j.addProperty("profilePictureBucketName", p.profilePicture == null ? null : "profile-pictures");
        j.add("tokenDetails", userToken(p.tokenName));
        j.add("questionnaire", questionnaireRef(p));
        return j;
    }

    private Reply updateProfile(Call c, Participant me) {
        JsonObject body = c.jsonObject();
        if (str(body, "name") != null) {
            me.name = str(body, "name");
        }
        if (str(body, "gender") != null) {
            me.gender = str(body, "gender");
        }
        if (str(body, "yearOfBirth") != null) {
            me.yearOfBirth = str(body, "yearOfBirth");
        }
        if (body.has("languages") && body.get("languages").isJsonArray()) {
            me.languages = body.getAsJsonArray("languages");
        }
        String fileName = str(body, "fileName");
        if (fileName != null && !fileName.isEmpty()) {
            if (me.profilePictureData == null || !fileName.equals(me.profilePicture)) {
                return Reply.error(409, "Profile picture " + fileName + " was not uploaded");
            }
        }
        return Reply.ok(participantJson(me));
    }

    private Reply uploadProfilePicture(Call c, Participant me) {
        if (me == null) {
            return Reply.error(404, "Participant not found");
        }
        String userId = c.query.get("userId");
        String fileName = c.query.get("fileName");
        if (fileName == null || fileName.isEmpty() || c.body.length == 0) {
            return Reply.error(400, "fileName and an image are required");
        }
        if (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(me.userId)) && !userId.equals(me.sub)) {
            return Reply.error(403, "Not your profile");
        }
        me.profilePicture = fileName;
        me.profilePictureData = c.body;
        return Reply.ok(new JsonObject());
    }

    private Reply downloadProfilePicture(Call c, Participant me) {
        String fileName = str(c.jsonObject(), "fileName");
        if (me.profilePictureData == null || (fileName != null && !fileName.equals(me.profilePicture))) {
            return Reply.error(404, "No profile picture");
        }
        return Reply.text(200, BackendServer.base64(me.profilePictureData));
    }

    private Reply userStudies(Participant me) {
        JsonArray list = new JsonArray();
        if (me.studyId != null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("studyId", me.studyId);
            entry.add("studyName", studies.get(me.studyId).get("studyName"));
            list.add(entry);
        }
        return Reply.ok(list);
    }

    // ---- measures, groups, studies ----

    private Reply userMeasures(Participant me) {
        JsonObject t = token(me.tokenName);
        if (t == null || !t.get("isValid").getAsBoolean()) {
            return Reply.error(404, "Token is deactivated");
        }
        JsonArray mine = new JsonArray();
        JsonArray all = new JsonArray();
        Set<Integer> activityIds = new LinkedHashSet<>();
        for (JsonElement e : t.getAsJsonArray("measures")) {
            JsonObject m = measures.get(e.getAsInt());
            int id = m.get("measureId").getAsInt();
            JsonObject item = new JsonObject();
            item.add("name", m.get("name"));
            item.add("serviceType", m.get("serviceType"));
            item.add("measureId", m.get("measureId"));
            item.add("measureVersionID", m.get("measureVersionId"));
            item.add("label", m.get("label"));
            item.addProperty("isSelected", me.measures.containsKey(id));
            all.add(item);
            if (me.measures.containsKey(id)) {
                mine.add(novaMeasure(m, me.measures.get(id)));
                for (JsonElement a : m.getAsJsonArray("activityId")) {
                    activityIds.add(a.getAsInt());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("measures", mine);
        answer.add("measureList", all);
        answer.add("activityDTO", activitiesVersion(activityIds, me));
        return Reply.payload(answer);
    }

    private JsonObject novaMeasure(JsonObject m, String enrolled) {
        JsonObject j = new JsonObject();
        for (String key : new String[]{"activityId", "color", "cost", "label", "lowerBound", "measureId", "measureVersionId",
                "name", "questionnaireId", "serviceType", "trialPeriodDays", "upperBound", "severity"}) {
            j.add(key, m.get(key));
        }
        j.addProperty("enrollmentDate", enrolled);
        j.addProperty("measureState", "ACTIVE");
        JsonArray links = new JsonArray();
        for (JsonElement b : m.getAsJsonArray("bands")) {
            JsonObject band = b.getAsJsonObject();
            JsonObject link = new JsonObject();
            link.add("lowerBound", band.get("min"));
            link.add("upperBound", band.get("max"));
            link.add("label", band.get("label"));
            link.add("links", m.get("links"));
            links.add(link);
        }
        JsonObject resource = new JsonObject();
        resource.add("resource", links);
        j.add("resource", resource);
        JsonObject q = questionnaires.get(m.get("questionnaireId").getAsString());
        j.add("questionnaireDTO", q == null ? JsonNull.INSTANCE : q);
        return j;
    }

    /**
     * The latest version of the first study whose activities include one of these ids, holding only those activities;
     * a version without content when none does.
     */
    private JsonElement activitiesVersion(Set<Integer> activityIds, Participant me) {
        for (JsonObject study : studies.values()) {
            JsonObject version = latest(study);
            for (JsonElement a : version.getAsJsonArray("activities")) {
                if (activityIds.contains(a.getAsJsonObject().get("id").getAsInt())) {
                    // The measures' own activities only, named in the exercise set by their titles.
                    JsonObject j = versionJson(study, version, me.consents.containsKey(version.get("id").getAsString()), null, me);
                    JsonArray mine = new JsonArray();
                    JsonArray names = new JsonArray();
                    for (JsonElement e : j.getAsJsonObject("content").getAsJsonArray("activities")) {
                        if (activityIds.contains(e.getAsJsonObject().get("id").getAsInt())) {
                            mine.add(e);
                            names.add(e.getAsJsonObject().get("title"));
                        }
                    }
                    j.getAsJsonObject("content").add("activities", mine);
                    j.getAsJsonObject("activity_set").add("exercises", names);
                    return j;
                }
            }
        }
        return new JsonObject();
    }

    private Reply addMeasures(Call c, Participant me) {
        JsonObject t = token(me.tokenName);
        if (t == null || !t.get("isValid").getAsBoolean()) {
            return Reply.error(403, "Token is deactivated");
        }
        JsonElement body = c.json();
        if (body == null || !body.isJsonArray()) {
            return Reply.error(400, "A list of measures is required");
        }
        List<Integer> add = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            int id = e.getAsJsonObject().get("measureId").getAsInt();
            if (!contains(t.getAsJsonArray("measures"), String.valueOf(id))) {
                return Reply.error(400, "Measure " + id + " is not offered by token " + me.tokenName);
            }
            add.add(id);
        }
        String today = ISO.format(Instant.now());
        for (int id : add) {
            me.measures.putIfAbsent(id, today);
        }
        return Reply.ok(new JsonObject());
    }

    private Reply deleteMeasures(Call c, Participant me) {
        JsonElement body = c.json();
        if (body == null || !body.isJsonArray()) {
            return Reply.error(400, "A list of measures is required");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            me.measures.remove(e.getAsJsonObject().get("measureId").getAsInt());
        }
        return Reply.ok(new JsonObject());
    }

    private static JsonObject latest(JsonObject study) {
        JsonArray versions = study.getAsJsonArray("versions");
        return versions.get(versions.size() - 1).getAsJsonObject();
    }

    private JsonObject studyByBackendId(String id) {
        for (JsonObject study : studies.values()) {
            if (study.get("id").getAsString().equals(id)) {
                return study;
            }
        }
        return null;
    }

    private static JsonObject version(JsonObject study, String versionId) {
        for (JsonElement v : study.getAsJsonArray("versions")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(versionId)) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject versionOf(String versionId) {
        for (JsonObject study : studies.values()) {
            JsonObject v = version(study, versionId);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private Reply studyConsent(String studyId) {
        JsonObject study = studies.get(studyId);
        if (study == null) {
            return Reply.error(404, "Study " + studyId + " does not exist");
        }
        JsonObject v = latest(study);
        JsonArray sections = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("consents")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject section = new JsonObject();
            section.add("order", c.get("order"));
            section.add("title", c.get("title"));
            section.add("excerpt", c.get("excerpt"));
            section.add("expanded", c.get("expanded"));
            sections.add(section);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("studyId", studyId);
        answer.add("studyVersionId", v.get("id"));
        answer.add("required", v.get("consentRequired"));
        answer.add("consents", sections);
        return Reply.payload(answer);
    }

    private Reply joinGroup(Call c, Participant me) {
        String studyId = str(c.jsonObject(), "studyId");
        JsonObject study = studyId == null ? null : studies.get(studyId);
        if (study == null) {
            return Reply.error(404, "Study " + studyId + " does not exist");
        }
        JsonObject t = token(me.tokenName);
        if (t == null || !contains(t.getAsJsonArray("studies"), studyId)) {
            return Reply.error(403, "Study " + studyId + " is not open to token " + me.tokenName);
        }
        me.studyId = studyId;
        JsonObject answer = new JsonObject();
        answer.addProperty("studyId", studyId);
        answer.add("studyVersionId", latest(study).get("id"));
        return Reply.payload(answer);
    }

    private Reply latestVersion(Call c, Participant me) {
        String siteId = c.query.get("siteId");
        if (siteId != null && !siteId.isEmpty()) {
            String studyId = c.query.get("studyId");
            SiteParticipant sp = siteParticipant(parseLong(siteId), c.query.get("siteSpecificPatientId"));
            JsonObject study = studyId == null ? null : studies.get(studyId);
            if (sp == null || study == null) {
                return Reply.error(404, "No version for this patient");
            }
            Participation part = participation(sp.siteId, sp.siteSpecificId, studyId);
            if (part == null) {
                return Reply.error(404, "Patient is not in study " + studyId);
            }
            JsonObject v = latest(study);
            return Reply.payload(versionJson(study, v, part.consents.containsKey(v.get("id").getAsString()), part.id, sp));
        }
        if (me.studyId == null) {
            return Reply.error(404, "No study joined");
        }
        JsonObject study = studies.get(me.studyId);
        JsonObject v = latest(study);
        return Reply.payload(versionJson(study, v, me.consents.containsKey(v.get("id").getAsString()), null, me));
    }

    /** data.model.StudyVersion as JSON. */
    private JsonObject versionJson(JsonObject study, JsonObject v, boolean consentReceived, Integer participationId, Object who) {
        JsonObject j = new JsonObject();
        j.add("id", v.get("id"));
        j.add("studyId", study.get("studyId"));
        j.add("index", v.get("index"));
        j.add("numOfExercises", v.get("numOfExercises"));
        if (who instanceof SiteParticipant) {
            // For a site's patient the technician app reads this as the patient's earlier visits.
            j.addProperty("numOfExercises", visits((SiteParticipant) who));
        }
        j.add("consentRequired", v.get("consentRequired"));
        j.addProperty("consentReceived", consentReceived);
        if (who instanceof Participant) {
            j.addProperty("participantBirthYear", ((Participant) who).yearOfBirth);
            j.addProperty("participantGender", ((Participant) who).gender);
        } else if (who instanceof SiteParticipant) {
            j.addProperty("participantBirthYear", ((SiteParticipant) who).yearOfBirth);
            j.addProperty("participantGender", ((SiteParticipant) who).gender);
        }
        j.addProperty("studyParticipationId", participationId);
        JsonArray exercises = new JsonArray();
        JsonArray activities = activities(v);
        for (JsonElement a : activities) {
            exercises.add(a.getAsJsonObject().get("title"));
        }
        JsonObject set = new JsonObject();
        set.add("exercises", exercises);
        set.addProperty("isActive", true);
        j.add("activity_set", set);
        JsonObject content = new JsonObject();
        content.add("activities", activities);
        content.add("consent", v.get("consents"));
        content.add("resources", v.get("resources"));
        content.add("results", v.get("results"));
        j.add("content", content);
        return j;
    }

    /** The exercise sessions started for a site's patient. */
    private int visits(SiteParticipant sp) {
        int count = 0;
        for (Session session : sessions.values()) {
            if (String.valueOf(sp.siteId).equals(session.siteId) && sp.siteSpecificId.equals(session.siteSpecificPatientId)) {
                count++;
            }
        }
        return count;
    }

    /** data.model.Activity list: each seeded activity with its tasks ("task", "specificContent", "task_type"). */
    private static JsonArray activities(JsonObject v) {
        JsonArray list = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject j = new JsonObject();
            j.add("id", a.get("id"));
            j.add("title", a.get("title"));
            j.add("about", a.get("about"));
            j.add("order", a.get("order"));
            j.add("language", a.get("language"));
            j.addProperty("isActive", true);
            j.addProperty("closedLoop", false);
            j.addProperty("startDelay", 1);
            j.addProperty("pauseDuration", 3);
            j.addProperty("graceAttempt", 2);
            JsonArray tasks = new JsonArray();
            int order = 1;
            for (JsonElement te : a.getAsJsonArray("tasks")) {
                JsonObject t = te.getAsJsonObject();
                JsonObject task = new JsonObject();
                task.add("id", t.get("id"));
                task.add("title", t.get("title"));
                task.add("about", a.get("about"));
                task.addProperty("order", order++);
                task.addProperty("startDelay", 1);
                task.addProperty("pauseDuration", 3);
                task.addProperty("graceAttempt", 2);
                JsonObject type = new JsonObject();
                type.add("id", t.get("id"));
                type.add("name", t.get("type"));
                task.add("task_type", type);
                JsonObject specific = new JsonObject();
                for (String key : TASK_CONTENT_KEYS) {
                    if (t.has(key)) {
                        specific.add(key, t.get(key));
                    }
                }
                if (t.has("prompts")) {
                    specific.add("sentence_copy", t.getAsJsonArray("prompts").get(0));
                }
                task.add("specificContent", specific);
                tasks.add(task);
            }
            j.add("task", tasks);
            list.add(j);
        }
        return list;
    }

    /** One part of a version: its activities (data.model.Activity), resources, consents or results. */
    private Reply versionPart(String studyBackendId, String versionId, String part) {
        JsonObject study = studyByBackendId(studyBackendId);
        if (study == null) {
            study = studies.get(studyBackendId);
        }
        JsonObject v = study == null ? null : version(study, versionId);
        if (v == null) {
            return Reply.error(404, "Version " + versionId + " of study " + studyBackendId + " not found");
        }
        switch (part) {
            case "activities":
                return Reply.ok(activities(v));
            case "resources":
                return Reply.ok(v.get("resources"));
            case "consents":
                return Reply.ok(v.get("consents"));
            case "results":
                return Reply.ok(v.get("results"));
            default:
                return Reply.error(404, "No such endpoint: " + part);
        }
    }

    /** models.Version (the legacy product host's answer), with its content in the shape ContentDeserializer reads. */
    private Reply legacyLatestVersion(Call c) {
        String participantId = c.query.get("participantId");
        Participant p = null;
        for (Participant candidate : participants.values()) {
            if (String.valueOf(candidate.userId).equals(participantId) || candidate.sub.equals(participantId)) {
                p = candidate;
            }
        }
        JsonObject claims = claims(c);
        if (p == null && claims != null) {
            p = participants.get(claims.get("sub").getAsString());
        }
        if (p == null || p.studyId == null) {
            return Reply.error(404, "No version");
        }
        JsonObject study = studies.get(p.studyId);
        JsonObject v = latest(study);
        JsonObject j = new JsonObject();
        j.add("id", v.get("id"));
        j.add("index", v.get("index"));
        j.add("access_code", study.get("studyId"));
        j.add("studyId", study.get("studyId"));
        j.addProperty("participantGender", p.gender);
        j.addProperty("participantBirthYear", p.yearOfBirth);
        j.add("isConsentRequired", v.get("consentRequired"));
        j.addProperty("consentReceived", p.consents.containsKey(v.get("id").getAsString()));
        j.add("numOfExercises", v.get("numOfExercises"));
        j.addProperty("is_active", true);
        JsonObject content = new JsonObject();
        JsonArray consent = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("consents")) {
            JsonObject cs = e.getAsJsonObject();
            JsonObject section = new JsonObject();
            section.add("order", cs.get("order"));
            section.add("title", cs.get("title"));
            section.add("excerpt", cs.get("excerpt"));
            section.add("expanded", cs.get("expanded"));
            consent.add(section);
        }
        content.add("consent", consent);
        JsonArray acts = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            String type = legacyType(a.get("title").getAsString());
            if (type == null) {
                continue;
            }
            JsonObject t0 = a.getAsJsonArray("tasks").get(0).getAsJsonObject();
            JsonObject act = new JsonObject();
            act.addProperty("type", type);
            act.add("about", a.get("about"));
            act.add("activityId", a.get("id"));
            act.addProperty("closedLoop", false);
            JsonObject specific = new JsonObject();
            JsonObject idMapping = new JsonObject();
            if ("baseline".equals(type)) {
                for (JsonElement te : a.getAsJsonArray("tasks")) {
                    JsonObject t = te.getAsJsonObject();
                    String kind = t.get("type").getAsString();
                    if ("ahhh".equals(kind)) {
                        specific.add("ahhh_directions", t.get("directions"));
                        specific.add("ahhh_prompt", t.get("prompt"));
                        idMapping.add("ahhh_task_id", t.get("id"));
                    } else if ("pa-ta-ka".equals(kind)) {
                        specific.add("pa_ta_ka_directions", t.get("directions"));
                        specific.add("pa_ta_ka_prompt", t.get("prompt"));
                        idMapping.add("pa-ta-ka_task_id", t.get("id"));
                    } else {
                        specific.add("short_reading_directions", t.get("directions"));
                        specific.add("prompts", t.get("prompts"));
                        idMapping.add("short_reading_task_id", t.get("id"));
                    }
                }
            } else {
                for (String key : TASK_CONTENT_KEYS) {
                    if (t0.has(key)) {
                        specific.add(key, t0.get(key));
                    }
                }
                idMapping.add("task_id", t0.get("id"));
            }
            act.add("test_specific", specific);
            act.add("idMapping", idMapping);
            acts.add(act);
        }
        content.add("activities", acts);
        j.add("content", content);
        return Reply.payload(j);
    }

    private static String legacyType(String title) {
        switch (title) {
            case "Baseline": return "baseline";
            case "Passage Reading": return "passagereading";
            case "Timed Recording": return "timedrecording";
            case "Free Speech": return "freespeech";
            case "Check In (Remote)": return "checkinremote";
            case "Sentence Reading": return "sentencereading";
            default: return null;
        }
    }

    // ---- technician, sites, site participants ----

    private boolean isTechnician(JsonObject claims, Participant me) {
        return (me != null && "technician".equalsIgnoreCase(me.role))
                || (claims.has("nickname") && "technician".equalsIgnoreCase(claims.get("nickname").getAsString()));
    }

    private Reply technician(Call c, List<String> s, JsonObject claims, Participant me) {
        if (!isTechnician(claims, me)) {
            return Reply.error(403, "Only technicians may do this");
        }
        if (is(c, "GET", s, "technician", "sites")) {
            JsonArray list = new JsonArray();
            for (JsonObject site : sites.values()) {
                JsonObject detail = new JsonObject();
                detail.add("siteId", site.get("siteId"));
                detail.add("siteName", site.get("siteName"));
                JsonArray ids = new JsonArray();
                for (JsonElement e : site.getAsJsonArray("studies")) {
                    JsonObject entry = new JsonObject();
                    entry.add("studyId", e);
                    entry.add("studyName", studies.get(e.getAsString()).get("studyName"));
                    ids.add(entry);
                }
                detail.add("studyIds", ids);
                list.add(detail);
            }
            return Reply.payload(list);
        }
        if (is(c, "GET", s, "technician", "*", "site", "*", "studies")) {
            JsonObject site = sites.get(parseLong(s.get(3)));
            if (site == null) {
                return Reply.error(404, "Site not found");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : site.getAsJsonArray("studies")) {
                JsonObject study = studies.get(e.getAsString());
                JsonObject v = latest(study);
                JsonObject latest = new JsonObject();
                latest.add("id", v.get("id"));
                latest.add("index", v.get("index"));
                latest.add("consentRequired", v.get("consentRequired"));
                JsonObject detail = new JsonObject();
                detail.add("id", study.get("id"));
                detail.add("studyId", study.get("studyId"));
                detail.add("studyName", study.get("studyName"));
                detail.add("latestVersion", latest);
                list.add(detail);
            }
            return Reply.ok(list);
        }
        if (is(c, "GET", s, "technician", "*", "tokens")) {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject site : sites.values()) {
                for (JsonElement e : site.getAsJsonArray("tokens")) {
                    names.add(e.getAsString());
                }
            }
            JsonArray list = new JsonArray();
            for (String name : names) {
                JsonObject t = token(name);
                JsonObject entry = new JsonObject();
                entry.add("tokenName", t.get("tokenName"));
                entry.addProperty("tokenId", t.get("id").getAsString());
                entry.add("isValid", t.get("isValid"));
                list.add(entry);
            }
            return Reply.ok(list);
        }
        if (s.get(0).equals("site") && s.size() >= 2 && !sites.containsKey(parseLong(s.get(1)))) {
            return Reply.error(404, "Site " + s.get(1) + " not found");
        }
        if (is(c, "POST", s, "site", "*", "participant")) {
            return registerSiteParticipant(c, parseLong(s.get(1)));
        }
        if (is(c, "GET", s, "site", "*", "participant", "identifier", "*")) {
            long siteId = parseLong(s.get(1));
            String identifier = s.get(4);
            for (SiteParticipant sp : siteParticipants.getOrDefault(siteId, new HashMap<>()).values()) {
                if (identifier.equalsIgnoreCase(sp.identifier)) {
                    return Reply.ok(siteParticipantJson(sp));
                }
            }
            for (Map<String, SiteParticipant> other : siteParticipants.values()) {
                for (SiteParticipant sp : other.values()) {
                    if (identifier.equalsIgnoreCase(sp.identifier)) {
                        JsonObject partial = siteParticipantJson(sp);
                        partial.add("siteSpecificId", JsonNull.INSTANCE);
                        partial.add("studyId", JsonNull.INSTANCE);
                        return Reply.json(206, partial);
                    }
                }
            }
            Participant p = byIdentifier(identifier);
            if (p != null) {
                JsonObject partial = new JsonObject();
                partial.addProperty("identifier", identifier);
                partial.addProperty("cognitoUserId", p.sub);
                partial.addProperty("gender", p.gender);
                partial.addProperty("yearOfBirth", p.yearOfBirth);
                partial.add("languages", p.languages);
                return Reply.json(206, partial);
            }
            return Reply.error(404, "Participant not found");
        }
        if (is(c, "GET", s, "site", "*", "participant", "subject", "*")) {
            SiteParticipant sp = siteParticipant(parseLong(s.get(1)), s.get(4));
            return sp == null ? Reply.error(404, "Participant not found") : Reply.ok(siteParticipantJson(sp));
        }
        if (is(c, "GET", s, "site", "*", "version", "*", "participant", "*", "consent")) {
            SiteParticipant sp = siteParticipant(parseLong(s.get(1)), s.get(5));
            JsonObject v = versionOf(s.get(3));
            if (sp == null || v == null) {
                return Reply.error(404, "Participant or version not found");
            }
            boolean needed = false;
            if (v.get("consentRequired").getAsBoolean()) {
                needed = true;
                for (Participation part : participations.values()) {
                    if (part.siteId == sp.siteId && part.siteSpecificId.equals(sp.siteSpecificId)
                            && part.consents.containsKey(v.get("id").getAsString())) {
                        needed = false;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("consent_update_needed", needed);
            return Reply.ok(answer);
        }
        if (is(c, "GET", s, "site", "*", "study", "*", "participant", "*", "participation")) {
            JsonObject study = studyByBackendId(s.get(3));
            SiteParticipant sp = siteParticipant(parseLong(s.get(1)), s.get(5));
            Participation part = study == null || sp == null ? null
                    : participation(sp.siteId, sp.siteSpecificId, study.get("studyId").getAsString());
            if (part == null) {
                return Reply.error(404, "No participation");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("participationId", String.valueOf(part.id));
            answer.addProperty("siteParticipantId", String.valueOf(sp.participantId));
            answer.addProperty("startedAt", ISO.format(part.startedAt));
            return Reply.ok(answer);
        }
        if (is(c, "POST", s, "site", "*", "study", "*", "participant", "*")) {
            JsonObject study = studyByBackendId(s.get(3));
            SiteParticipant sp = siteParticipant(parseLong(s.get(1)), s.get(5));
            if (study == null || sp == null) {
                return Reply.error(404, "Study or participant not found");
            }
            String studyId = study.get("studyId").getAsString();
            Participation part = participation(sp.siteId, sp.siteSpecificId, studyId);
            JsonObject answer = new JsonObject();
            if (part != null) {
                answer.addProperty("message", "Participant is already in study " + studyId);
            } else {
                part = newParticipation(sp, studyId);
                answer.addProperty("message", "Participant added to study " + studyId);
            }
            answer.addProperty("id", part.id);
            return Reply.ok(answer);
        }
        return Reply.error(404, "No such endpoint: " + c.method + " " + c.path);
    }

    private SiteParticipant siteParticipant(long siteId, String siteSpecificId) {
        if (siteSpecificId == null) {
            return null;
        }
        return siteParticipants.getOrDefault(siteId, new HashMap<>()).get(siteSpecificId);
    }

    private Participation participation(long siteId, String siteSpecificId, String studyId) {
        for (Participation part : participations.values()) {
            if (part.siteId == siteId && part.siteSpecificId.equals(siteSpecificId) && part.studyId.equals(studyId)) {
                return part;
            }
        }
        return null;
    }

    private Participation newParticipation(SiteParticipant sp, String studyId) {
        Participation part = new Participation();
        part.id = ids.incrementAndGet();
        part.siteId = sp.siteId;
        part.siteSpecificId = sp.siteSpecificId;
        part.studyId = studyId;
        part.startedAt = Instant.now();
        participations.put(part.id, part);
        return part;
    }

    private static JsonObject siteParticipantJson(SiteParticipant sp) {
        JsonObject j = new JsonObject();
        j.addProperty("identifier", sp.identifier);
        j.addProperty("cognitoUserId", sp.cognitoUserId);
        j.addProperty("gender", sp.gender);
        j.addProperty("yearOfBirth", sp.yearOfBirth);
        j.addProperty("siteSpecificId", sp.siteSpecificId);
        j.addProperty("studyId", sp.studyId);
        j.add("languages", sp.languages);
        return j;
    }

    private Reply registerSiteParticipant(Call c, long siteId) {
        JsonObject body = c.jsonObject();
        String subject = firstNonNull(str(body, "siteSpecificPatientId"), str(body, "siteSpecificId"));
        String studyId = str(body, "studyId");
        String cognitoUserId = str(body, "cognitoUserId");
        if (subject == null || studyId == null || cognitoUserId == null) {
            return Reply.error(400, "siteSpecificPatientId, studyId and cognitoUserId are required");
        }
        JsonObject study = studies.containsKey(studyId) ? studies.get(studyId) : studyByBackendId(studyId);
        if (study == null || !contains(sites.get(siteId).getAsJsonArray("studies"), study.get("studyId").getAsString())) {
            return Reply.error(404, "Study " + studyId + " is not run at site " + siteId);
        }
        String tokenId = str(body, "tokenId");
        JsonObject t = tokenId == null ? null : tokenById(tokenId);
        if (t == null) {
            t = token(tokenId);
        }
        if (t == null || !t.get("isValid").getAsBoolean()) {
            return Reply.error(403, "Token is deactivated");
        }
        Map<String, SiteParticipant> atSite = siteParticipants.computeIfAbsent(siteId, k -> new LinkedHashMap<>());
        SiteParticipant sp = atSite.get(subject);
        String identifier = str(body, "identifier");
        if (sp != null && identifier != null && sp.identifier != null && !identifier.equalsIgnoreCase(sp.identifier)) {
            return Reply.error(409, "Subject id " + subject + " belongs to another participant");
        }
        if (sp == null) {
            sp = new SiteParticipant();
            sp.siteId = siteId;
            sp.siteSpecificId = subject;
            sp.identifier = identifier;
            sp.cognitoUserId = cognitoUserId;
            sp.gender = str(body, "gender");
            sp.yearOfBirth = str(body, "yearOfBirth");
            if (body.has("languages") && body.get("languages").isJsonArray()) {
                sp.languages = body.getAsJsonArray("languages");
            }
            sp.studyId = study.get("studyId").getAsString();
            sp.tokenId = t.get("id").getAsString();
            Participant p = participants.get(cognitoUserId);
            if (p == null) {
                p = new Participant();
                p.userId = ids.incrementAndGet();
                p.sub = cognitoUserId;
                p.identifier = identifier;
                p.gender = sp.gender;
                p.yearOfBirth = sp.yearOfBirth;
                p.languages = sp.languages;
                p.tokenName = t.get("tokenName").getAsString();
                p.studyId = sp.studyId;
                participants.put(cognitoUserId, p);
            }
            sp.participantId = p.userId;
            atSite.put(subject, sp);
        }
        Participation part = participation(siteId, subject, study.get("studyId").getAsString());
        if (part == null) {
            part = newParticipation(sp, study.get("studyId").getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("latestVersionId", latest(study).get("id").getAsString());
        answer.addProperty("participantId", String.valueOf(sp.participantId));
        answer.addProperty("participationId", String.valueOf(part.id));
        return Reply.payload(answer);
    }

    // ---- sessions, uploads, consent records ----

    private Reply exerciseEvent(Call c, String sub) {
        JsonObject body = c.jsonObject();
        String type = str(body, "eventType");
        if ("start".equalsIgnoreCase(type)) {
            String versionId = str(body, "latestVersionId");
            if (versionId != null && !versionId.isEmpty() && versionOf(versionId) == null) {
                return Reply.error(404, "Version " + versionId + " not found");
            }
            Session session = new Session();
            session.id = String.valueOf(ids.incrementAndGet());
            session.owner = sub;
            session.versionId = versionId;
            session.siteId = str(body, "siteId");
            session.siteSpecificPatientId = str(body, "siteSpecificPatientId");
            session.started = Instant.now();
            sessions.put(session.id, session);
            body.addProperty("exerciseId", session.id);
            return Reply.payload(body);
        }
        if ("end".equalsIgnoreCase(type)) {
            Session session = sessions.get(str(body, "exerciseId"));
            if (session == null) {
                return Reply.error(404, "Exercise " + str(body, "exerciseId") + " not found");
            }
            if (session.ended == null) {
                session.ended = Instant.now();
            }
            return Reply.payload(body);
        }
        return Reply.error(400, "eventType must be start or end");
    }

    private Reply uploadUrl(Call c, String sub) {
        JsonObject body = c.jsonObject();
        JsonObject data = body.has("upload") && body.get("upload").isJsonObject() ? body.getAsJsonObject("upload") : null;
        if (data == null || str(data, "filename") == null) {
            return Reply.error(400, "upload.filename is required");
        }
        Upload upload = new Upload();
        upload.owner = sub;
        upload.type = str(data, "type");
        upload.activityId = str(data, "activityId");
        upload.taskId = str(data, "taskId");
        upload.exerciseId = str(data, "exerciseId");
        upload.studyId = str(data, "studyId");
        upload.fileName = str(data, "filename");
        String key = "u" + ids.incrementAndGet() + "/" + (upload.exerciseId == null ? "none" : upload.exerciseId) + "/"
                + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(key, upload);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", baseUrl + "/storage/" + key);
        return Reply.payload(answer);
    }

    private Reply storage(Call c) {
        String key = c.path.substring("/storage/".length() > c.path.length() ? c.path.length() : "/storage/".length());
        Upload upload = uploads.get(key);
        if ("PUT".equals(c.method)) {
            if (upload == null) {
                return Reply.error(403, "This upload URL was not issued");
            }
            upload.data = c.body;
            if ("QUESTIONNAIRE".equalsIgnoreCase(upload.type) && upload.exerciseId == null) {
                Participant p = participants.get(upload.owner);
                if (p != null) {
                    p.questionnaireResponseId = key;
                }
            }
            return Reply.status(200);
        }
        if ("GET".equals(c.method)) {
            if (upload == null || upload.data == null) {
                return Reply.error(404, "No such file");
            }
            return Reply.bytes(200, "application/octet-stream", upload.data);
        }
        return Reply.error(405, "Method not allowed");
    }

    /** The stored file behind a storage URL this server handed out, or null. */
    private byte[] stored(String url) {
        if (url == null) {
            return null;
        }
        int at = url.indexOf("/storage/");
        if (at < 0) {
            return null;
        }
        String key = url.substring(at + "/storage/".length());
        int query = key.indexOf('?');
        if (query >= 0) {
            key = key.substring(0, query);
        }
        Upload upload = uploads.get(key);
        return upload == null ? null : upload.data;
    }

    private Reply uploadConsent(Call c) {
        if (claims(c) == null) {
            return Reply.error(401, "Missing or invalid session token");
        }
        String participationId = c.query.get("participationId");
        String versionId = c.query.get("versionId");
        String filename = c.query.get("filename");
        Participation part = participationId == null ? null : participations.get((int) parseLong(participationId));
        if (part == null || versionId == null || versionOf(versionId) == null) {
            return Reply.error(404, "Participation or version not found");
        }
        if (filename == null || filename.isEmpty() || c.body.length == 0) {
            return Reply.error(400, "filename and a file are required");
        }
        String type = c.header("Content-Type");
        String kind = type != null && type.startsWith("audio") ? "Verbal" : "SignatureImage";
        consentFiles.put(part.id + "/" + versionId + "/" + kind + "/" + filename, c.body);
        return Reply.ok(new JsonObject());
    }

    private Reply recordConsent(Call c) {
        JsonObject body = c.jsonObject();
        String participationId = str(body, "studyParticipationId");
        String versionId = str(body, "studyVersionId");
        String type = str(body, "consentType");
        if (!"Verbal".equals(type) && !"SignatureImage".equals(type)) {
            return Reply.error(400, "consentType must be Verbal or SignatureImage");
        }
        Participation part = participationId == null ? null : participations.get((int) parseLong(participationId));
        if (part == null) {
            return Reply.error(404, "Participation not found");
        }
        String prefix = part.id + "/" + versionId + "/" + type + "/";
        boolean uploaded = false;
        for (String key : consentFiles.keySet()) {
            uploaded |= key.startsWith(prefix);
        }
        if (!uploaded) {
            return Reply.error(409, "No " + type + " consent was uploaded for this participation and version");
        }
        part.consents.computeIfAbsent(versionId, k -> new LinkedHashSet<>()).add(type);
        JsonObject answer = new JsonObject();
        answer.addProperty("studyParticipationId", participationId);
        answer.addProperty("studyVersionId", versionId);
        answer.addProperty("consentType", type);
        return Reply.ok(answer);
    }

    // ---- push tokens and notifications ----

    private Reply pushToken(Call c, Participant me) {
        JsonObject body = c.jsonObject();
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        String deviceId = str(user, "device_id");
        String fcm = str(user, "fcm_token");
        if (deviceId == null) {
            return Reply.error(400, "user.device_id is required");
        }
        if ("POST".equals(c.method)) {
            if (fcm == null || fcm.isEmpty()) {
                return Reply.error(400, "user.fcm_token is required");
            }
            me.pushTokens.put(deviceId, fcm);
        } else {
            me.pushTokens.remove(deviceId);
        }
        return Reply.ok(new JsonObject());
    }

    private JsonObject notification(JsonObject template, String entityId) {
        return notification(template, entityId, Instant.now());
    }

    /** One inbox entry; sent_at is in epoch seconds, as the app reads it. */
    private JsonObject notification(JsonObject template, String entityId, Instant sentAt) {
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject data = new JsonObject();
        data.add("body", template.get("body"));
        data.addProperty("entity_id", entityId);
        data.addProperty("notification_instance_id", id);
        data.add("notificationType", template.get("notificationType"));
        data.add("title", template.get("title"));
        JsonObject content = new JsonObject();
        content.add("data", data);
        content.add("notification", data.deepCopy());
        JsonObject n = new JsonObject();
        n.add("notification_content", content);
        n.addProperty("read", false);
        n.addProperty("sent_at", String.valueOf(sentAt.getEpochSecond()));
        n.addProperty("user_notification_instance_id", id);
        return n;
    }

    private Reply markRead(Participant me, String id) {
        for (JsonObject n : me.notifications) {
            if (n.get("user_notification_instance_id").getAsString().equals(id)) {
                n.addProperty("read", true);
                return Reply.ok(n);
            }
        }
        return Reply.error(404, "Notification " + id + " not found");
    }

    private static JsonObject subscription(String id, JsonArray medium) {
        JsonObject j = new JsonObject();
        j.addProperty("id", id);
        j.add("medium", medium);
        return j;
    }

    private static JsonArray mediumOf(JsonObject body) {
        JsonArray medium = new JsonArray();
        if (body.has("medium") && body.get("medium").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("medium")) {
                medium.add(e.getAsString().toUpperCase(Locale.ROOT));
            }
        }
        return medium;
    }

    // ---- inference ----

    private JsonObject measureByVersion(int measureVersionId) {
        for (JsonObject m : measures.values()) {
            if (m.get("measureVersionId").getAsInt() == measureVersionId) {
                return m;
            }
        }
        return null;
    }

    /** The analyses of the WAV recordings among these storage URLs. */
    private List<VoiceScorer.Analysis> analyse(List<String> urls) {
        List<VoiceScorer.Analysis> list = new ArrayList<>();
        for (String url : urls) {
            VoiceScorer.Analysis a = VoiceScorer.analyse(stored(url));
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    /** The measure's score for these recordings: their mean quality placed between the measure's bounds. */
    private static double scoreOf(JsonObject m, List<VoiceScorer.Analysis> analyses) {
        double quality = 0;
        for (VoiceScorer.Analysis a : analyses) {
            quality += a.quality();
        }
        quality /= analyses.size();
        double lower = Double.parseDouble(m.get("lowerBound").getAsString());
        double upper = Double.parseDouble(m.get("upperBound").getAsString());
        return Math.round((lower + quality * (upper - lower)) * 10) / 10.0;
    }

    private static JsonObject band(JsonObject m, double score) {
        JsonObject last = null;
        for (JsonElement e : m.getAsJsonArray("bands")) {
            JsonObject band = e.getAsJsonObject();
            last = band;
            if (score >= band.get("min").getAsDouble() && score < band.get("max").getAsDouble()) {
                return band;
            }
        }
        return last;
    }

    private Score store(String owner, JsonObject m, String groupId, double value) {
        Score score = new Score();
        score.id = String.valueOf(ids.incrementAndGet());
        score.owner = owner;
        score.measureId = m.get("measureId").getAsInt();
        score.measureVersionId = m.get("measureVersionId").getAsInt();
        score.groupId = groupId;
        score.score = value;
        score.label = band(m, value).get("label").getAsString();
        score.inferredAt = Instant.now();
        scores.removeIf(old -> old.owner.equals(owner) && groupId != null && groupId.equals(old.groupId)
                && old.measureVersionId == score.measureVersionId);
        scores.add(score);
        Participant p = participants.get(owner);
        if (p != null) {
            p.notifications.add(notification(seed.getAsJsonObject("scoreNotification"), score.id));
        }
        return score;
    }

    private Reply inference(Call c, List<String> s) {
        JsonObject claims = claims(c);
        if (claims == null) {
            return Reply.error(401, "Missing or invalid ID token");
        }
        String sub = claims.get("sub").getAsString();
        if (is(c, "POST", s, "inference")) {
            JsonObject body = c.jsonObject();
            JsonArray inferences = new JsonArray();
            JsonArray errors = new JsonArray();
            JsonArray requested = body.has("measures") ? body.getAsJsonArray("measures") : new JsonArray();
            for (JsonElement e : requested) {
                JsonObject req = e.getAsJsonObject();
                String measureId = str(req, "measure_id");
                JsonObject m = measureId == null ? null : measures.get((int) parseLong(measureId));
                if (m == null) {
                    errors.add(scoreError("MEASURE_NOT_FOUND", measureId));
                    continue;
                }
                JsonObject group = req.has("activity_group") ? req.getAsJsonObject("activity_group") : new JsonObject();
                List<String> paths = new ArrayList<>();
                for (JsonElement a : arr(group, "activities")) {
                    for (JsonElement t : arr(a.getAsJsonObject(), "tasks")) {
                        paths.add(str(t.getAsJsonObject(), "path"));
                    }
                }
                List<VoiceScorer.Analysis> analyses = analyse(paths);
                if (analyses.isEmpty()) {
                    errors.add(scoreError("NO_RECORDINGS", measureId));
                    continue;
                }
                Score score = store(sub, m, str(group, "id"), scoreOf(m, analyses));
                inferences.add(inferenceJson(score, m));
            }
            JsonObject answer = new JsonObject();
            answer.add("inferences", inferences);
            answer.add("error", errors);
            return Reply.ok(answer);
        }
        if (is(c, "POST", s, "inference", "measure-version", "*", "decision-algorithm")) {
            JsonObject m = measureByVersion((int) parseLong(s.get(2)));
            if (m == null) {
                return Reply.error(404, "Measure version not found");
            }
            JsonObject body = c.jsonObject();
            byte[] answers = stored(str(body, "answersS3Path"));
            if (answers == null) {
                return Reply.error(404, "Answers not found");
            }
            int total = answerScore(answers);
            JsonObject answer = new JsonObject();
            answer.addProperty("outcome", total >= m.get("decisionThreshold").getAsInt() ? "HIGH_RISK" : "LOW_RISK");
            return Reply.ok(answer);
        }
        return Reply.error(404, "No such endpoint: " + c.method + " " + c.path);
    }

    private static JsonObject scoreError(String error, String measureId) {
        JsonObject j = new JsonObject();
        j.addProperty("error", error);
        j.addProperty("measure_id", measureId);
        return j;
    }

    private static JsonObject inferenceJson(Score score, JsonObject m) {
        JsonObject j = new JsonObject();
        j.addProperty("id", score.id);
        j.addProperty("inference_model_id", INFERENCE_MODEL_ID);
        j.addProperty("inference_score", score.score);
        j.addProperty("inferred_at", ISO.format(score.inferredAt));
        j.addProperty("measure_id", score.measureId);
        j.addProperty("measure_version_id", score.measureVersionId);
        j.addProperty("performed_activity_group_id", score.groupId);
        j.addProperty("user_id", score.owner);
        j.addProperty("label", score.label);
        j.add("name", m.get("label"));
        return j;
    }

    /** The sum of the "score" values of the chosen answers (user_responses / userResponses) in an answers file. */
    static int answerScore(byte[] answers) {
        try {
            return sumScores(new JsonParser().parse(new String(answers, StandardCharsets.UTF_8)), false);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int sumScores(JsonElement e, boolean inResponses) {
        int total = 0;
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                total += sumScores(child, inResponses);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                boolean responses = inResponses || key.equals("user_responses") || key.equals("userResponses");
                if (inResponses && key.equals("score") && entry.getValue().isJsonPrimitive()) {
                    try {
                        total += entry.getValue().getAsInt();
                    } catch (NumberFormatException ignored) {
                        // a non-numeric score counts as 0
                    }
                } else {
                    total += sumScores(entry.getValue(), responses);
                }
            }
        }
        return total;
    }

    private Reply metrics(Call c, List<String> s) {
        JsonObject claims = claims(c);
        if (claims == null) {
            return Reply.error(401, "Missing or invalid ID token");
        }
        String sub = claims.get("sub").getAsString();
        if (is(c, "POST", s, "inference", "measure-version", "*", "reliability-algorithm")) {
            JsonObject m = measureByVersion((int) parseLong(s.get(2)));
            if (m == null) {
                return Reply.error(404, "Measure version not found");
            }
            JsonObject body = c.jsonObject();
            JsonObject measure = body.has("measure") ? body.getAsJsonObject("measure") : new JsonObject();
            JsonObject group = measure.has("activity_group") ? measure.getAsJsonObject("activity_group") : new JsonObject();
            List<String> paths = new ArrayList<>();
            for (JsonElement a : arr(group, "activities")) {
                for (JsonElement t : arr(a.getAsJsonObject(), "tasks")) {
                    paths.add(str(t.getAsJsonObject(), "uploaded_path"));
                }
            }
            List<VoiceScorer.Analysis> analyses = analyse(paths);
            if (analyses.isEmpty()) {
                return Reply.error(422, "NO_RECORDINGS", "No recordings were uploaded for this activity group");
            }
            double voiced = 0;
            for (VoiceScorer.Analysis a : analyses) {
                voiced += a.voicedFraction;
            }
            voiced /= analyses.size();
            JsonObject answer = new JsonObject();
            String groupId = str(group, "id");
            if (voiced >= m.get("reliabilityThreshold").getAsDouble()) {
                Score score = store(sub, m, groupId, scoreOf(m, analyses));
                answer.addProperty("id", score.id);
                answer.addProperty("score", score.score);
                answer.addProperty("inferred_at", ISO.format(score.inferredAt));
            } else {
                answer.addProperty("id", String.valueOf(ids.incrementAndGet()));
                answer.add("score", JsonNull.INSTANCE);
                answer.addProperty("inferred_at", ISO.format(Instant.now()));
            }
            answer.addProperty("inference_model_id", Integer.parseInt(INFERENCE_MODEL_ID));
            answer.add("measure_id", m.get("measureId"));
            answer.add("measure_version_id", m.get("measureVersionId"));
            answer.addProperty("performed_activity_group_id", groupId);
            answer.addProperty("request_id", UUID.randomUUID().toString());
            answer.addProperty("user_id", sub);
            return Reply.ok(answer);
        }
        if (is(c, "POST", s, "inference", "measure-version", "*", "v2", "session-outcome")) {
            return sessionOutcome(c, sub, (int) parseLong(s.get(2)));
        }
        if (is(c, "GET", s, "inference", "measure")) {
            JsonArray list = new JsonArray();
            List<Score> mine = scoresOf(sub, null);
            mine.sort(Comparator.comparing((Score x) -> x.inferredAt).reversed());
            // One entry per measure, its latest score, under the measure's id (the trends' key).
            Set<Integer> listed = new LinkedHashSet<>();
            for (Score score : mine) {
                if (!listed.add(score.measureId)) {
                    continue;
                }
                JsonObject m = measures.get(score.measureId);
                JsonObject j = new JsonObject();
                j.addProperty("id", String.valueOf(score.measureId));
                j.add("name", m.get("name"));
                j.addProperty("score", score.score);
                j.add("refined_score", JsonNull.INSTANCE);
                j.add("color_code", m.get("color"));
                j.addProperty("inferred_at", METRICS_TIME.format(score.inferredAt));
                j.add("label", m.get("label"));
                list.add(j);
            }
            return Reply.ok(list);
        }
        if (is(c, "GET", s, "inference", "measure", "*")) {
            LocalDate day = parseDate(c.query.get("date"));
            if (day == null) {
                return Reply.error(400, "date is required");
            }
            JsonArray list = new JsonArray();
            for (Score score : scoresOf(sub, (int) parseLong(s.get(2)))) {
                if (score.inferredAt.atZone(ZoneOffset.UTC).toLocalDate().equals(day)) {
                    JsonObject j = new JsonObject();
                    j.addProperty("id", score.id);
                    j.add("name", measures.get(score.measureId).get("label"));
                    j.addProperty("score", score.score);
                    j.add("refined_score", JsonNull.INSTANCE);
                    j.addProperty("inferred_at", METRICS_TIME.format(score.inferredAt));
                    j.addProperty("label", score.label);
                    list.add(j);
                }
            }
            return Reply.ok(list);
        }
        if (is(c, "GET", s, "inference", "measure", "*", "summary")) {
            return aggregates(c, sub, (int) parseLong(s.get(2)));
        }
        return Reply.error(404, "No such endpoint: " + c.method + " " + c.path);
    }

    private List<Score> scoresOf(String sub, Integer measureId) {
        List<Score> list = new ArrayList<>();
        for (Score score : scores) {
            if (score.owner.equals(sub) && (measureId == null || score.measureId == measureId)) {
                list.add(score);
            }
        }
        return list;
    }

    private Reply sessionOutcome(Call c, String sub, int measureVersionId) {
        JsonObject m = measureByVersion(measureVersionId);
        if (m == null) {
            return Reply.error(404, "Measure version not found");
        }
        JsonObject body = c.jsonObject();
        String groupId = str(body, "performedActivityGroupId");
        if (groupId == null) {
            // Asked with no session (from home): the participant's latest scored session answers.
            for (Score score : scores) {
                if (score.owner.equals(sub)) {
                    groupId = score.groupId;
                }
            }
        }
        if (groupId == null || (!sessions.containsKey(groupId) && scoresOfGroup(sub, groupId, null) == null)) {
            return Reply.error(422, "NO_SCREENING_FOUND", "No screening found for this session");
        }
        Score score = scoresOfGroup(sub, groupId, measureVersionId);
        if (score == null) {
            return Reply.error(422, "SCORE_NOT_FOUND", "No score for this session and measure");
        }
        JsonObject band = band(m, score.score);
        JsonObject interpretation = new JsonObject();
        interpretation.add("interpretation", band.get("interpretation"));
        interpretation.add("measureSessionOutcome", band.get("label"));
        JsonObject inferenceScore = new JsonObject();
        inferenceScore.addProperty("score", score.score);
        inferenceScore.addProperty("inferred_at", ISO.format(score.inferredAt));
        inferenceScore.addProperty("label", score.label);
        JsonArray questionnaireData = new JsonArray();
        for (JsonElement path : arr(body, "answersS3Path")) {
            byte[] answers = stored(path.getAsString());
            if (answers == null) {
                return Reply.error(422, "INCOMPLETE_SESSION", "Answers of this session were not uploaded");
            }
            try {
                JsonElement json = new JsonParser().parse(new String(answers, StandardCharsets.UTF_8));
                JsonObject entry = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                for (String key : new String[]{"questionnaireData", "questionnaire_data"}) {
                    for (JsonElement q : arr(entry, key)) {
                        // The app reads each question response (models.QuestionResponse) by its field names.
                        if (q.isJsonObject()) {
                            JsonArray responses = new JsonArray();
                            for (JsonElement r : arr(q.getAsJsonObject(), "question_responses")) {
                                responses.add(r.isJsonObject() ? camelKeys(r.getAsJsonObject()) : r);
                            }
                            q.getAsJsonObject().add("question_responses", responses);
                        }
                        questionnaireData.add(q);
                    }
                }
            } catch (RuntimeException e) {
                return Reply.error(422, "CALCULATION_FAILED", "Answers file is not JSON");
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("measureSessionOutcomeInterpretation", interpretation);
        answer.add("inferenceScore", inferenceScore);
        answer.add("questionnaireData", questionnaireData);
        answer.addProperty("screeningTime", ISO.format(score.inferredAt));
        return Reply.ok(answer);
    }

    /** The object with its snake_case keys written in camelCase ("user_responses" to "userResponses"). */
    private static JsonObject camelKeys(JsonObject o) {
        JsonObject camel = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            StringBuilder key = new StringBuilder();
            boolean upper = false;
            for (char ch : e.getKey().toCharArray()) {
                if (ch == '_') {
                    upper = true;
                } else {
                    key.append(upper ? Character.toUpperCase(ch) : ch);
                    upper = false;
                }
            }
            camel.add(key.toString(), e.getValue());
        }
        return camel;
    }

    private Score scoresOfGroup(String sub, String groupId, Integer measureVersionId) {
        Score found = null;
        for (Score score : scores) {
            if (score.owner.equals(sub) && groupId.equals(score.groupId)
                    && (measureVersionId == null || score.measureVersionId == measureVersionId)) {
                found = score;
            }
        }
        return found;
    }

    /** Average buckets: a day each for "weekly", a week each for "monthly", a calendar month each for "yearly". */
    private Reply aggregates(Call c, String sub, int measureId) {
        LocalDate from = parseDate(c.query.get("from_date"));
        LocalDate to = parseDate(c.query.get("to_date"));
        String aggregate = c.query.getOrDefault("aggregate", "weekly");
        if (from == null || to == null || to.isBefore(from)) {
            return Reply.error(400, "from_date and to_date are required");
        }
        if (!"avg".equalsIgnoreCase(c.query.getOrDefault("algo", "avg"))) {
            return Reply.error(400, "Only algo=avg is supported");
        }
        JsonObject m = measures.get(measureId);
        if (m == null) {
            return Reply.error(404, "Measure not found");
        }
        JsonArray list = new JsonArray();
        LocalDate start = "yearly".equals(aggregate) ? from.withDayOfMonth(1) : from;
        int bucket = 0;
        while (!start.isAfter(to)) {
            LocalDate end;
            switch (aggregate) {
                case "yearly":
                    end = start.plusMonths(1);
                    break;
                case "monthly":
                    end = start.plusDays(7);
                    break;
                default:
                    end = start.plusDays(1);
                    break;
            }
            List<Score> in = new ArrayList<>();
            for (Score score : scoresOf(sub, measureId)) {
                LocalDate day = score.inferredAt.atZone(ZoneOffset.UTC).toLocalDate();
                if (!day.isBefore(start) && day.isBefore(end) && !day.isAfter(to)) {
                    in.add(score);
                }
            }
            if (!in.isEmpty()) {
                double sum = 0;
                double min = Double.MAX_VALUE;
                double max = -Double.MAX_VALUE;
                Set<String> groups = new LinkedHashSet<>();
                for (Score score : in) {
                    sum += score.score;
                    min = Math.min(min, score.score);
                    max = Math.max(max, score.score);
                    groups.add(score.groupId);
                }
                double avg = Math.round(sum / in.size() * 10) / 10.0;
                JsonObject j = new JsonObject();
                j.addProperty("id", measureId + "-" + aggregate + "-" + bucket);
                j.add("name", m.get("label"));
                j.addProperty("score", avg);
                j.add("refined_score", JsonNull.INSTANCE);
                j.addProperty("inferred_at", ISO.format(start.atStartOfDay(ZoneOffset.UTC).toInstant()));
                j.addProperty("label", band(m, avg).get("label").getAsString());
                j.addProperty("max", Math.round(max));
                j.addProperty("min", Math.round(min));
                j.addProperty("activities", groups.size());
                j.addProperty("min_score", min);
                j.addProperty("max_score", max);
                j.addProperty("start_date", start.toString());
                j.addProperty("end_date", end.minusDays(1).toString());
                j.addProperty("run_count", in.size());
                list.add(j);
            }
            bucket++;
            start = end;
        }
        return Reply.ok(list);
    }

    // ---- helpers ----

    private static LocalDate parseDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            if (value.matches("\\d{11,}")) {
                return Instant.ofEpochMilli(Long.parseLong(value)).atZone(ZoneOffset.UTC).toLocalDate();
            }
            return LocalDate.parse(value.length() >= 10 ? value.substring(0, 10) : value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String claimOf(JsonObject claims, String key) {
        return str(claims, key);
    }

    @SafeVarargs
    private static <T> T firstNonNull(T... values) {
        for (T v : values) {
            if (v != null && !(v instanceof String && ((String) v).isEmpty())) {
                return v;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String sha256(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
