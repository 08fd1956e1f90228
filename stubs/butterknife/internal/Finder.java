// Stand-in for butterknife.internal.Finder of the ButterKnife generation whose generated classes
// are named Foo$$ViewBinder (ButterKnife 8.8.1, which the build uses, no longer has it): finds the
// views of a view, an activity or a dialog for those binders.
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public enum Finder {
    VIEW {
        @Override
        protected View findView(Object source, int id) {
            return ((View) source).findViewById(id);
        }
    },
    ACTIVITY {
        @Override
        protected View findView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }
    },
    DIALOG {
        @Override
        protected View findView(Object source, int id) {
            return ((Dialog) source).findViewById(id);
        }
    };

    protected abstract View findView(Object source, int id);

    public <T> T findRequiredView(Object source, int id, String who) {
        T view = findOptionalView(source, id, who);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who
                    + " was not found. If this view is optional add '@Nullable' annotation.");
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T> T findOptionalView(Object source, int id, String who) {
        return (T) findView(source, id);
    }

    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
        return (T) view;
    }
}
