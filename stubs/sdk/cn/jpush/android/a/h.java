package cn.jpush.android.a;

/**
 * Stand-in for the JPush SDK's internal location service (obfuscated name h), which owns the
 * CellRecord entries. Nothing in the app reaches it; it exists so CellRecord compiles.
 */
public final class h {
}
