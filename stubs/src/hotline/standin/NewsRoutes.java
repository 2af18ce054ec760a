// Stand-in for the hotline server (the real one can't be had): news, banner pictures and statistics.
package hotline.standin;

class NewsRoutes {

    static void register(StandInServer s) {
    }
}
