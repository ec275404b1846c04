// Stand-in for Google Cloud Speech-to-Text v1 streaming recognition (gRPC google.cloud.speech.v1.Speech/StreamingRecognize,
// plaintext, as used by VoiceCallViewModel). Each utterance of the LINEAR16 audio it receives (20 ms frames at or above
// -45 dBFS, ended by 600 ms below it or by the end of the stream) is handed as a 16 kHz mono WAV (resampled if the
// stream's rate differs) to Debian's pocketsphinx (`pocketsphinx_continuous -infile /dev/stdin`, the US English model of
// pocketsphinx-en-us); its transcript is sent as a final result, empty when nothing was recognised. No interim results.
// Point the app at it with -Daiexperts.stt.endpoint=127.0.0.1:PORT. Standalone: java -cp <class path> speech.SpeechServer [port]
package speech;

import com.google.cloud.speech.v1.RecognitionConfig;
import com.google.cloud.speech.v1.StreamingRecognitionResult;
import com.google.cloud.speech.v1.StreamingRecognizeRequest;
import com.google.cloud.speech.v1.StreamingRecognizeResponse;
import com.google.protobuf.ByteString;
import com.google.protobuf.Duration;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class SpeechServer implements AutoCloseable {
    static final double SPEECH_DBFS = -45, END_SILENCE_S = 0.6, FRAME_S = 0.02;
    static final MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse> STREAMING_RECOGNIZE =
            MethodDescriptor.<StreamingRecognizeRequest, StreamingRecognizeResponse>newBuilder()
                    .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                    .setFullMethodName("google.cloud.speech.v1.Speech/StreamingRecognize")
                    .setRequestMarshaller(ProtoUtils.marshaller(StreamingRecognizeRequest.getDefaultInstance()))
                    .setResponseMarshaller(ProtoUtils.marshaller(StreamingRecognizeResponse.getDefaultInstance()))
                    .build();

    private final Server server;
    private final List<String> finals = Collections.synchronizedList(new ArrayList<>());
    private volatile int streams;

    private SpeechServer(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port))
                .addService(ServerServiceDefinition.builder("google.cloud.speech.v1.Speech")
                        .addMethod(STREAMING_RECOGNIZE, ServerCalls.asyncBidiStreamingCall(out -> { streams++; return new Recognition(out); }))
                        .build())
                .build().start();
    }

    public static SpeechServer start(int port) throws IOException { return new SpeechServer(port); }

    public int port() { return server.getPort(); }

    /** Final transcripts sent so far, in order. */
    public List<String> transcripts() { synchronized (finals) { return new ArrayList<>(finals); } }

    /** Streams opened so far. */
    public int streams() { return streams; }

    @Override public void close() { server.shutdownNow(); }

    private final class Recognition implements StreamObserver<StreamingRecognizeRequest> {
        private final StreamObserver<StreamingRecognizeResponse> out;
        private final ByteArrayOutputStream utterance = new ByteArrayOutputStream();
        private RecognitionConfig config;
        private boolean speaking, done;
        private int frameLen, inFrame;
        private double frameSq;
        private long samples, silentFrames;
        private int odd = -1;

        Recognition(StreamObserver<StreamingRecognizeResponse> out) { this.out = out; }

        @Override public void onNext(StreamingRecognizeRequest r) {
            if (done) return;
            if (config == null) {
                if (!r.hasStreamingConfig()) { fail("The first request must carry streaming_config."); return; }
                config = r.getStreamingConfig().getConfig();
                // Only the encoding and sample rate are read from this config. interim_results,
                // single_utterance, model, max_alternatives and the other fields are ignored, and
                // a missing language_code is accepted. The real service requires language_code,
                // and it sends an END_OF_SINGLE_UTTERANCE event when single_utterance is set; this
                // stub never sends one.
                if (config.getEncoding() != RecognitionConfig.AudioEncoding.LINEAR16 || config.getSampleRateHertz() < 8000 || config.getSampleRateHertz() > 48000) {
                    fail("This stand-in takes LINEAR16 audio at 8000-48000 Hz.");
                    return;
                }
                frameLen = (int) Math.round(config.getSampleRateHertz() * FRAME_S);
                return;
            }
            if (r.hasStreamingConfig()) { fail("streaming_config may only be in the first request."); return; }
            // Audio is taken without a duration limit here, whereas the real service ends a
            // streaming call after about five minutes of audio.
            ByteString audio = r.getAudioContent();
            for (int i = 0; i < audio.size(); i++) {
                int b = audio.byteAt(i) & 0xff;
                if (odd < 0) { odd = b; continue; }
                short s = (short) (odd | (b << 8));
                utterance.write(odd);
                utterance.write(b);
                odd = -1;
                frameSq += (double) s * s;
                samples++;
                if (++inFrame == frameLen) frame();
            }
        }

        private void frame() {
            double db = 20 * Math.log10(Math.max(Math.sqrt(frameSq / frameLen), 1) / 32768.0);
            frameSq = 0;
            inFrame = 0;
            if (db >= SPEECH_DBFS) {
                speaking = true;
                silentFrames = 0;
            } else if (!speaking) {
                utterance.reset();
            } else if (++silentFrames * FRAME_S >= END_SILENCE_S) {
                send();
            }
        }

        private void send() {
            String text = recognise(utterance.toByteArray());
            long end = samples * 1000 / config.getSampleRateHertz();
            StreamingRecognitionResult.Builder res = StreamingRecognitionResult.newBuilder().setIsFinal(true)
                    .setLanguageCode(config.getLanguageCode().toLowerCase(Locale.ROOT))
                    .setResultEndTime(Duration.newBuilder().setSeconds(end / 1000).setNanos((int) (end % 1000) * 1_000_000));
            res.addAlternativesBuilder().setTranscript(text);
            out.onNext(StreamingRecognizeResponse.newBuilder().addResults(res).build());
            finals.add(text);
            utterance.reset();
            speaking = false;
            silentFrames = 0;
        }

        /** What pocketsphinx_continuous hears in pcm (LINEAR16 at the stream's rate), handed to it as a 16 kHz mono WAV. */
        private String recognise(byte[] pcm) {
            int rate = config.getSampleRateHertz(), n = (int) (pcm.length / 2 * 16000L / rate);
            ShortBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            ByteBuffer wav = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + 2 * n)
                    .put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
            for (int i = 0; i < n; i++) wav.putShort(in.get((int) (i * (long) rate / 16000)));
            try {
                Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", "/dev/stdin", "-logfn", "/dev/null")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                try (var stdin = p.getOutputStream()) { stdin.write(wav.array()); }
                return new String(p.getInputStream().readAllBytes()).trim().replaceAll("\\s+", " ");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private void fail(String message) {
            done = true;
            out.onError(Status.INVALID_ARGUMENT.withDescription(message).asRuntimeException());
        }

        @Override public void onError(Throwable t) { done = true; }

        @Override public void onCompleted() {
            if (done) return;
            done = true;
            if (speaking) send();
            out.onCompleted();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        SpeechServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("Speech stand-in on 127.0.0.1:" + s.port());
        s.server.awaitTermination();
    }
}
