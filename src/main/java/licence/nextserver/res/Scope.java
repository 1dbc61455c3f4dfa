/*
 * Empty class whose package anchors relative resource lookups, such as the public key ring.
 */
package licence.nextserver.res;

public class Scope {}
