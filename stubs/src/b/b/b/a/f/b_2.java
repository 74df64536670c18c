// Stand-in for Google Play services' task success listener (served by no registry here).
package b.b.b.a.f;

public interface b_2 {
    void onSuccess(Object result);
}
