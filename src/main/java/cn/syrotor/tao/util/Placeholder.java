/*
 * Declares an empty final class with no fields or methods.
 */
package cn.syrotor.tao.util;

public final class Placeholder {
}
