// Stand-in for Google Cloud Text-to-Speech REST (POST {v1,v1beta1}/text:synthesize?key=..., googletts.GCloudAPI). Speech is
// synthesised from the request's text by Debian's espeak-ng (voice from voice.languageCode, rate and pitch from audioConfig).
// espeak-ng writes WAV only, so every reply is LINEAR16 WAV whatever audioEncoding asked, and its audioConfig says so.
// Point the app at it with -Daiexperts.tts.url=http://127.0.0.1:PORT/v1beta1/. Standalone: java -cp <classes:gson> speech.TtsServer [port]
package speech;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class TtsServer implements AutoCloseable {
    private final HttpServer http;
    private final List<String> texts = Collections.synchronizedList(new ArrayList<>());

    private TtsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "tts-stub"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static TtsServer start(int port) throws IOException { return new TtsServer(port); }

    public int port() { return http.getAddress().getPort(); }

    /** The texts synthesised so far, in order. */
    public List<String> synthesized() { synchronized (texts) { return new ArrayList<>(texts); } }

    @Override public void close() { http.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            String path = ex.getRequestURI().getPath(), query = String.valueOf(ex.getRequestURI().getQuery());
            if (!ex.getRequestMethod().equals("POST") || !path.matches("/v1(beta1)?/text:synthesize")) throw new Fail(404, "NOT_FOUND", "No such method: " + path);
            // Any non-empty key passes this check and no Authorization header is looked at,
            // whereas the real service validates the key and also accepts OAuth tokens.
            if (!query.matches("(.*&)?key=[^&]+.*")) throw new Fail(403, "PERMISSION_DENIED", "The request is missing a valid API key.");
            JsonObject b;
            try (InputStream in = ex.getRequestBody()) { b = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject(); }
            JsonObject input = obj(b, "input"), voice = obj(b, "voice"), cfg = obj(b, "audioConfig");
            // input.ssml is never read, so a request carrying only SSML gets this 400 here, while
            // the real service synthesises it. voice.name and voice.ssmlGender are ignored as
            // well.
            String text = input.has("text") ? input.get("text").getAsString() : "";
            String lang = voice.has("languageCode") ? voice.get("languageCode").getAsString().toLowerCase(Locale.ROOT) : "";
            if (text.isBlank()) throw new Fail(400, "INVALID_ARGUMENT", "Either `input.text` or `input.ssml` needs to be set.");
            if (lang.isBlank()) throw new Fail(400, "INVALID_ARGUMENT", "Voice language code is required.");
            // volumeGainDb, sampleRateHertz and effectsProfileId in audioConfig are ignored, so
            // the reply's rate is espeak-ng's own rather than the one asked for, unlike the real
            // service, which resamples to the requested rate.
            double rate = cfg.has("speakingRate") ? cfg.get("speakingRate").getAsDouble() : 1.0, pitch = cfg.has("pitch") ? cfg.get("pitch").getAsDouble() : 0.0;
            if (rate == 0) rate = 1.0;
            if (rate < 0.25 || rate > 4 || pitch < -20 || pitch > 20) throw new Fail(400, "INVALID_ARGUMENT", "speakingRate must be in [0.25, 4] and pitch in [-20, 20].");
            byte[] wav = espeak(text, lang, (int) Math.round(175 * rate), (int) Math.round(Math.max(0, Math.min(99, 50 + pitch * 2.5))));
            texts.add(text);
            JsonObject config = new JsonObject();
            config.addProperty("audioEncoding", "LINEAR16");
            config.addProperty("speakingRate", rate);
            config.addProperty("pitch", pitch);
            config.addProperty("sampleRateHertz", ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
            // audioConfig is added to the reply on both the v1 and v1beta1 paths, though the real
            // v1 response carries only audioContent.
            JsonObject reply = new JsonObject();
            reply.addProperty("audioContent", Base64.getEncoder().encodeToString(wav));
            reply.add("audioConfig", config);
            out = reply.toString();
        } catch (Fail f) {
            code = f.code;
            out = error(f.code, f.status, f.getMessage());
        } catch (RuntimeException | IOException e) {
            code = e instanceof IOException ? 500 : 400;
            out = error(code, code == 500 ? "INTERNAL" : "INVALID_ARGUMENT", (code == 500 ? "Synthesis failed: " : "Invalid JSON payload: ") + e.getMessage());
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** espeak-ng's WAV on stdout, with the RIFF and data sizes (left open by espeak-ng) set to the real length. */
    private static byte[] espeak(String text, String voice, int wpm, int pitch) throws IOException {
        Process p = new ProcessBuilder("espeak-ng", "-v", voice, "-s", String.valueOf(wpm), "-p", String.valueOf(pitch), "--stdout").start();
        try (OutputStream in = p.getOutputStream()) { in.write(text.getBytes(StandardCharsets.UTF_8)); }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        p.getInputStream().transferTo(buf);
        String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        try {
            if (p.waitFor() != 0 || buf.size() <= 44) throw new Fail(400, "INVALID_ARGUMENT", "Voice '" + voice + "' does not exist. " + err);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        ByteBuffer wav = ByteBuffer.wrap(buf.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        wav.putInt(4, wav.capacity() - 8).putInt(40, wav.capacity() - 44);
        return wav.array();
    }

    private static String error(int code, String status, String message) {
        JsonObject e = new JsonObject(), r = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.addProperty("status", status);
        r.add("error", e);
        return r.toString();
    }

    private static JsonObject obj(JsonObject b, String key) {
        return b.has(key) && b.get(key).isJsonObject() ? b.getAsJsonObject(key) : new JsonObject();
    }

    static final class Fail extends RuntimeException {
        final int code;
        final String status;
        Fail(int code, String status, String message) { super(message); this.code = code; this.status = status; }
    }

    public static void main(String[] args) throws IOException {
        TtsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("TTS stand-in on http://127.0.0.1:" + s.port() + "/v1beta1/");
    }
}
