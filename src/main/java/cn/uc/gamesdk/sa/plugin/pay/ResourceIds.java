/*
 * Holds generated resource id constants, with one build-time entry.
 */
package cn.uc.gamesdk.sa.plugin.pay;

final public class ResourceIds{
public final static class BuildTime{
public final static int build_time=2130837504;
}
public final static class ResourceStub{
}
}
