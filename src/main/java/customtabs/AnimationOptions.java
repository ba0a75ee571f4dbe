package customtabs;

/** Anim resource names for the tab's start and exit transitions. */
public class AnimationOptions {
    public String startEnter;
    public String startExit;
    public String endEnter;
    public String endExit;
}
