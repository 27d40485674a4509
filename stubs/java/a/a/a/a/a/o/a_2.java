// Stand-in for the Xiaomi MiMo ad SDK's video player callbacks (obfuscated class a.a.a.a.a.o.a_2 and its listener
// interface i1iiIIII_2, which InterstitialVideoView reports to).
package a.a.a.a.a.o;

public class a_2 {
    public interface i1iiIIII_2 {
        void a();

        void a(int position, int duration);

        void b();

        void b(boolean mute);

        void d();

        void e();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
