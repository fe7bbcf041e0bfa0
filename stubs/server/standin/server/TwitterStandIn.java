// Stand-in for the parts of the Twitter API that twitter4j 4.0.7 uses here (OAuth 1.0a sign-in,
// posting a status with or without a picture), for tests and tries on this machine; not the real
// service. Served by StandInServer under /twitter/. OAuth signatures are not verified: only the
// consumer key (registered here) and the access token (issued here) are checked.
package standin.server;

import static standin.server.Call.obj;

import com.fasterxml.jackson.databind.JsonNode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.server.Call.Fail;
import standin.server.StandInServer.Auth;

public final class TwitterStandIn {
  /** A posted status: its text and the pictures sent with it. */
  public record Tweet(long id, String userId, String screenName, String text, List<byte[]> pictures) {}

  record Account(String token, String secret, String userId, String screenName) {}

  record Pending(String secret, String callback, String verifier) {}

  private static final DateTimeFormatter DATE =
      DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).withZone(ZoneOffset.UTC);
  private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

  private final Map<String, String> consumers = new HashMap<>();
  private final Map<String, Pending> requestTokens = new HashMap<>();
  private final Map<String, Account> accounts = new LinkedHashMap<>();
  private final List<Tweet> tweets = new ArrayList<>();
  private final SecureRandom random = new SecureRandom();
  private boolean refuseTokens;
  /**
   * Status ids here just count up by one from this value, while the real service issues time-based
   * snowflake ids.
   */
  private long nextId = 1_000_000_000_000_000_000L;

  /** data: the "twitter" object of the data file, {"consumers": {key: secret, …}}. */
  TwitterStandIn(JsonNode data) {
    data.path("consumers").fields().forEachRemaining(e -> consumers.put(e.getKey(), e.getValue().asText()));
  }

  // ---- for tests ----

  public synchronized void registerConsumer(String key, String secret) {
    consumers.put(key, secret);
  }

  /** Accepts this access token as if it had been issued by the sign-in; returns the user id. */
  public synchronized String addAccessToken(String token, String secret, String screenName) {
    String userId = String.valueOf(10_000 + accounts.size() + 1);
    accounts.put(token, new Account(token, secret, userId, screenName));
    return userId;
  }

  /** While true, every access token is refused (401, code 89). */
  public synchronized void setRefuseTokens(boolean refuse) {
    refuseTokens = refuse;
  }

  public synchronized List<Tweet> tweets() {
    return new ArrayList<>(tweets);
  }

  // ---- routes ----

  void addRoutes(StandInServer server) {
    server.route("POST", "/twitter/oauth/request_token", Auth.NONE, this::requestToken);
    server.route("GET", "/twitter/oauth/authenticate", Auth.NONE, this::authenticate);
    server.route("POST", "/twitter/oauth/access_token", Auth.NONE, this::accessToken);
    server.route("POST", "/twitter/1.1/statuses/update.json", Auth.NONE, this::update);
    server.route("POST", "/twitter/1.1/statuses/update_with_media.json", Auth.NONE, this::update);
  }

  /** The oauth_* values of the Authorization header and the form; the consumer key must be known. */
  private Map<String, String> oauth(Call c) throws Exception {
    Map<String, String> oauth = new HashMap<>();
    String header = c.header("Authorization");
    if (header != null && header.startsWith("OAuth ")) {
      Matcher m = OAUTH_PARAM.matcher(header);
      while (m.find()) {
        oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
      }
    }
    for (String name : List.of("oauth_callback", "oauth_verifier", "oauth_token")) {
      if (c.param(name) != null) {
        oauth.putIfAbsent(name, c.param(name));
      }
    }
    synchronized (this) {
      if (!consumers.containsKey(oauth.get("oauth_consumer_key"))) {
        throw Fail.twitter(401, 32, "Could not authenticate you.");
      }
    }
    return oauth;
  }

  private Account account(Call c) throws Exception {
    String token = oauth(c).get("oauth_token");
    synchronized (this) {
      Account account = token == null ? null : accounts.get(token);
      if (account == null || refuseTokens) {
        throw Fail.twitter(401, 89, "Invalid or expired token.");
      }
      return account;
    }
  }

  private void requestToken(Call c) throws Exception {
    String callback = oauth(c).getOrDefault("oauth_callback", "oob");
    String token = "rt" + hex(12);
    Pending pending = new Pending(hex(16), callback, hex(12));
    synchronized (this) {
      requestTokens.put(token, pending);
    }
    c.text(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + pending.secret()
        + "&oauth_callback_confirmed=true");
  }

  /** A page with one link: to the callback with oauth_token and oauth_verifier (or the PIN for "oob"). */
  private void authenticate(Call c) throws Exception {
    String token = c.param("oauth_token");
    Pending pending;
    synchronized (this) {
      pending = token == null ? null : requestTokens.get(token);
    }
    if (pending == null) {
      throw Fail.twitter(401, 89, "Invalid or expired token.");
    }
    // Any known request token gets this grant page at once, with no sign-in and no way to deny,
    // while the real service has the user log in and then authorize or cancel.
    String body;
    if ("oob".equals(pending.callback())) {
      body = "<p>Stand-in Twitter: your PIN is <code id=\"pin\">" + pending.verifier() + "</code></p>";
    } else {
      String link = pending.callback() + (pending.callback().contains("?") ? "&" : "?")
          + "oauth_token=" + encode(token) + "&oauth_verifier=" + encode(pending.verifier());
      body = "<p>Stand-in Twitter: let the app post for you?</p>\n<p><a id=\"allow\" href=\""
          + link.replace("&", "&amp;").replace("\"", "&quot;") + "\">Authorize app</a></p>";
    }
    c.text(200, "text/html", "<!DOCTYPE html>\n<html><head><title>Authorize app (stand-in)</title></head>\n<body>\n"
        + body + "\n</body></html>\n");
  }

  private void accessToken(Call c) throws Exception {
    Map<String, String> oauth = oauth(c);
    Account account;
    synchronized (this) {
      Pending pending = requestTokens.get(oauth.get("oauth_token"));
      if (pending == null || !pending.verifier().equals(oauth.get("oauth_verifier"))) {
        throw Fail.twitter(401, 89, "Invalid or expired token.");
      }
      requestTokens.remove(oauth.get("oauth_token"));
      String userId = String.valueOf(10_000 + accounts.size() + 1);
      // Each account made by the sign-in gets a made-up screen name built from its user id, while
      // the real service returns the screen name of the user who authorized.
      account = new Account(userId + "-" + hex(16), hex(20), userId, "standin_user" + userId);
      accounts.put(account.token(), account);
    }
    c.text(200, "text/plain", "oauth_token=" + account.token() + "&oauth_token_secret=" + account.secret()
        + "&user_id=" + account.userId() + "&screen_name=" + account.screenName());
  }

  /** statuses/update.json (form: status) and update_with_media.json (multipart: status, media[]). */
  private void update(Call c) throws Exception {
    Account account = account(c);
    String text = c.param("status") == null ? "" : c.param("status");
    List<byte[]> pictures = new ArrayList<>();
    c.files().stream().filter(p -> p.name().startsWith("media")).forEach(p -> pictures.add(p.bytes()));
    Tweet tweet;
    synchronized (this) {
      if (text.isEmpty() && pictures.isEmpty()) {
        throw Fail.twitter(400, 170, "Missing required parameter: status.");
      }
      // The real service allows 280 weighted characters and counts each link as 23, so texts it
      // accepts can be refused here.
      if (text.codePointCount(0, text.length()) > 140) {
        throw Fail.twitter(403, 186, "Status is over 140 characters.");
      }
      if (tweets.stream().anyMatch(t -> t.userId().equals(account.userId()) && t.text().equals(text))) {
        throw Fail.twitter(403, 187, "Status is a duplicate.");
      }
      tweet = new Tweet(nextId++, account.userId(), account.screenName(), text, pictures);
      tweets.add(tweet);
    }
    c.json(200, obj("created_at", DATE.format(Instant.now()), "id", tweet.id(), "id_str", String.valueOf(tweet.id()),
        "text", tweet.text(), "source", "stand-in", "truncated", false, "user", user(account)));
  }

  private static Map<String, Object> user(Account account) {
    // created_at is one fixed instant for every user here, while the real service gives each
    // account's own creation time.
    return obj("id", Long.parseLong(account.userId()), "id_str", account.userId(), "name", account.screenName(),
        "screen_name", account.screenName(), "created_at", DATE.format(Instant.ofEpochSecond(1_400_000_000L)));
  }

  private String hex(int bytes) {
    byte[] b = new byte[bytes];
    random.nextBytes(b);
    return HexFormat.of().formatHex(b);
  }

  private static String encode(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }
}
