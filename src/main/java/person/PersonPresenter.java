package person;

import base.BasePresenter;
import base.BaseView;

/**
 * Presenter of the profile, settings and city screens, which make no requests; the number names the
 * screen (0 city, 1 profile, 2 settings).
 */
public class PersonPresenter extends BasePresenter<BaseView> {
    public final int screen;

    public PersonPresenter(int screen) {
        this.screen = screen;
    }
}
