// Stand-in for the hotline server (the real one can't be had): online questions to the government (网上问政).
package hotline.standin;

class AskRoutes {

    static void register(StandInServer s) {
    }
}
