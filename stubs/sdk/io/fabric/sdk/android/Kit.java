// Stand-in for Fabric's Kit: not the vendor's code.
package io.fabric.sdk.android;

/** A Fabric component started by Fabric.with. */
public abstract class Kit {
}
