package y3;

/** Called by CellUpdater when the licensing service grants the licence; reason is its response code. */
public interface b_2 {
  void a(int reason);
}
