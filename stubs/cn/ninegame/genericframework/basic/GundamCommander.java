package cn.ninegame.genericframework.basic;

/** Stand-in for the host framework's base class of a module's controllers. */
public abstract class GundamCommander {
}
