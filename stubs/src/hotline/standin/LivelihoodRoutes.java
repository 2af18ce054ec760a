// Stand-in for the hotline server (the real one can't be had): hotline and convenience-service broadcasts, the service supermarket.
package hotline.standin;

class LivelihoodRoutes {

    static void register(StandInServer s) {
    }
}
