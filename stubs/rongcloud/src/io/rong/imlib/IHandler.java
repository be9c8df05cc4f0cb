// Stand-in for the RongCloud IM SDK (io.rong.imlib.IHandler): the handle of the SDK's message service that extension
// modules are given; this stand-in runs in the app's process and hands none out.
package io.rong.imlib;

public interface IHandler {
}
