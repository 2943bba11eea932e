package app;

/**
 * Ids of the bindable properties and layout variables that the bindings observe and set.
 */
public class BR {
  public static final int _all = 0;

  public static final int completed = 1;

  public static final int dataAvailable = 2;

  public static final int dataLoading = 3;

  public static final int presenter = 4;

  public static final int title = 5;

  public static final int viewModel = 6;
}
