// Stand-in for the hotline server (the real one can't be had): the sub-centre's cases and announcements.
package hotline.standin;

class SubCenterRoutes {

    static void register(StandInServer s) {
    }
}
