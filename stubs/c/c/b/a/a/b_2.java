package c.c.b.a.a;

/**
 * Plain stand-in for the ads SDK's ad listener, under the name the app calls: a(int) is told of a
 * failed load, d() of a loaded ad. The stand-in's AdView loads none, so it calls neither.
 */
public abstract class b_2 {
    public void a(int errorCode) {
    }

    public void d() {
    }
}
