// Stand-in for Google Cloud Speech-to-Text v1 streaming recognition (gRPC google.cloud.speech.v1.Speech/StreamingRecognize,
// plaintext, as used by VoiceCallViewModel). No speech recogniser can be had here, so the "transcript" is what the server
// measures in the LINEAR16 audio it receives: each utterance (20 ms frames at or above -45 dBFS, ended by 600 ms below
// it or by the end of the stream) is answered with a final result whose text gives its length and mean loudness, e.g.
// "1.4 seconds of speech at -18 dBFS"; with interim_results the same is sent, not final, while the utterance goes on.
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
import java.io.IOException;
import java.net.InetSocketAddress;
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
        private RecognitionConfig config;
        private boolean interim, done;
        private int frameLen, inFrame;
        private double frameSq, sumDb;
        private long samples, speechFrames, lastSpeech = -1, first = -1, silentFrames;
        private int odd = -1;

        Recognition(StreamObserver<StreamingRecognizeResponse> out) { this.out = out; }

        @Override public void onNext(StreamingRecognizeRequest r) {
            if (done) return;
            if (config == null) {
                if (!r.hasStreamingConfig()) { fail("The first request must carry streaming_config."); return; }
                config = r.getStreamingConfig().getConfig();
                interim = r.getStreamingConfig().getInterimResults();
                if (config.getEncoding() != RecognitionConfig.AudioEncoding.LINEAR16 || config.getSampleRateHertz() < 8000 || config.getSampleRateHertz() > 48000) {
                    fail("This stand-in takes LINEAR16 audio at 8000-48000 Hz.");
                    return;
                }
                frameLen = (int) Math.round(config.getSampleRateHertz() * FRAME_S);
                return;
            }
            if (r.hasStreamingConfig()) { fail("streaming_config may only be in the first request."); return; }
            ByteString audio = r.getAudioContent();
            for (int i = 0; i < audio.size(); i++) {
                int b = audio.byteAt(i) & 0xff;
                if (odd < 0) { odd = b; continue; }
                short s = (short) (odd | (b << 8));
                odd = -1;
                frameSq += (double) s * s;
                samples++;
                if (++inFrame == frameLen) frame();
            }
            if (first >= 0 && interim) send(false);
        }

        private void frame() {
            double db = 20 * Math.log10(Math.max(Math.sqrt(frameSq / frameLen), 1) / 32768.0);
            frameSq = 0;
            inFrame = 0;
            if (db >= SPEECH_DBFS) {
                if (first < 0) first = samples - frameLen;
                lastSpeech = samples;
                speechFrames++;
                sumDb += db;
                silentFrames = 0;
            } else if (first >= 0 && ++silentFrames * FRAME_S >= END_SILENCE_S) {
                send(true);
            }
        }

        private void send(boolean isFinal) {
            double seconds = (lastSpeech - first) / (double) config.getSampleRateHertz();
            String text = String.format(Locale.ROOT, "%.1f seconds of speech at %d dBFS", seconds, Math.round(sumDb / speechFrames));
            long end = samples * 1000 / config.getSampleRateHertz();
            StreamingRecognitionResult.Builder res = StreamingRecognitionResult.newBuilder().setIsFinal(isFinal)
                    .setStability(isFinal ? 0f : 0.5f).setLanguageCode(config.getLanguageCode().toLowerCase(Locale.ROOT))
                    .setResultEndTime(Duration.newBuilder().setSeconds(end / 1000).setNanos((int) (end % 1000) * 1_000_000));
            res.addAlternativesBuilder().setTranscript(text).setConfidence(isFinal ? 0.5f : 0f);
            out.onNext(StreamingRecognizeResponse.newBuilder().addResults(res).build());
            if (isFinal) {
                finals.add(text);
                first = lastSpeech = -1;
                speechFrames = silentFrames = 0;
                sumDb = 0;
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
            if (first >= 0) send(true);
            out.onCompleted();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        SpeechServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("Speech stand-in on 127.0.0.1:" + s.port());
        s.server.awaitTermination();
    }
}
