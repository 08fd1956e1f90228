// Stand-in for butterknife.internal.ViewBinder of the ButterKnife generation whose generated
// classes are named Foo$$ViewBinder (ButterKnife 8.8.1, which the build uses, no longer has it).
// stubs/butterknife/ButterKnife.java finds and runs these binders.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
