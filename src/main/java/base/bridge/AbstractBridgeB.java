/*
 * Declares an abstract subtype of Bridge that adds no members of its own.
 */
package base.bridge;

import base.Bridge;

public abstract class AbstractBridgeB extends Bridge
{
}
