/*
 * One brand page inside one of BrandListFragment's two pagers. Because it loads its views and data
 * itself in onCreateView, it also registers its root view with whichever pager holds it.
 * newInstance stores the category, the page index (under "uid") and the pager type (1 or 2) in the
 * arguments. onCreateView reads them back, picks mViewpager1 for type 1 and mViewpager2 for any
 * other value, and then runs the inherited initView, initOther and initData in that order.
 */
package google.architecture.sort.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import google.architecture.sort.main.BrandListFragment;

@SuppressLint("ValidFragment")
public class UserPostFragment extends BrandItemFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        assert arguments != null;
        // setCategory is not used on this path, so the category for initData's request comes only
        // from the arguments written by newInstance.
        category = arguments.getString("category");
        int type = arguments.getInt("type");
        // BrandListFragment passes its child fragment manager to the pager adapter, so the parent
        // is expected to be that fragment.
        BrandListFragment brandListFragment = (BrandListFragment) getParentFragment();
        if (type == 1) {
            assert brandListFragment != null;
            // The root view is registered under the page index; BrandListFragment's page-change
            // listeners later call resetHeight with that same index.
            brandListFragment.mViewpager1.setObjectForPosition(inflate, arguments.getInt("uid"));
        } else {
            assert brandListFragment != null;
            brandListFragment.mViewpager2.setObjectForPosition(inflate, arguments.getInt("uid"));
        }
        mandatoryGetData = true;    //强制每次都求取数据
        initView(inflate);
        initOther();
        initData();
        return inflate;
    }

    /**
     * position is the page's index within its pager, as passed by getPersonListFragment.
     */
    public static UserPostFragment newInstance(int type, int position, String category) {
        Bundle args = new Bundle();
        args.putString("item", "UserPostFragment");
        args.putString("category", category);
        args.putInt("uid", position);
        args.putInt("type", type);
        UserPostFragment fragment = new UserPostFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
