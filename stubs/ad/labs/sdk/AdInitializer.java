/* Plain stand-in for the Ad Labs SDK, which no package registry serves: only the members this project calls, no ad server. */
package ad.labs.sdk;

public class AdInitializer {
}
