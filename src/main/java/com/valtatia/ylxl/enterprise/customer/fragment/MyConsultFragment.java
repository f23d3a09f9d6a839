/*
 * Hosts two MyAskItemFragment children, built with types 0 and 2, in the fl_myconsult_content
 * container, and swaps between them when a tab of the TextTabBar is picked, moving an underline
 * view to the selected tab. Every transaction goes through the activity's support FragmentManager,
 * so the children sit in the activity beside this fragment rather than inside it. The first child
 * is added once, during the first initViews, under the tag "zixunwenda". The second is added only
 * the first time tab 1 is picked, under "weishiyong", and after that it is shown and hidden.
 * currentTag always names the child that is showing, so a tab switch can find that child and hide
 * it.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.tabbar.OnTabSelectedListener;
import com.valtatia.ylxl.enterprise.customer.tabbar.TextButton;
import com.valtatia.ylxl.enterprise.customer.tabbar.TextTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询Fragment
 */
public class MyConsultFragment extends Fragment implements OnTabSelectedListener {

    /**
     * Serves as this fragment's whole view; onCreateView returns it after the layout is set.
     */
    private ContentDialog contentDialog;
    private TextView titleText;


    private TextTabBar tabBar;
    private View interestLine;
    private View specialtyLine;
    /**
     * Being a field, the list outlives view recreation; its isEmpty check keeps the children from
     * being created and added a second time.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tag of the child that is showing; onTabSelected looks it up to hide it before showing the
     * next one.
     */
    private String currentTag;

    private void setupTitle(){
        titleText.setText("我的咨询");
        // Tab picks arrive at onTabSelected; tabs 0 and 1 are handled there.
        tabBar.setOnTabSelectedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentDialog = new ContentDialog(getActivity(), false);
        contentDialog.setContentView(R.layout.fragment_myconsult);
        initViews();
        setupTitle();
        return contentDialog;
    }

    private void initViews() {
        titleText = (TextView) contentDialog.findViewById(R.id.tv_title);

        tabBar = (TextTabBar) contentDialog.findViewById(R.id.myconsult_texttabbar);
        specialtyLine = contentDialog.findViewById(R.id.line_myconsult_specialty);
        interestLine = contentDialog.findViewById(R.id.line_myconsult_interest);
        // Runs only on the first view creation; on later calls the children are already in the
        // FragmentManager.
        if (fragments.isEmpty()) {
            fragments.add(MyAskItemFragment.newInstance(0));
            fragments.add(MyAskItemFragment.newInstance(2));
            currentTag = "zixunwenda";
            // The child goes into the activity's container under the tag that onTabSelected later
            // uses to find and hide it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_myconsult_content,fragments.get(0),currentTag).commit();
        }

    }

    @Override
    public void onTabSelected(TextButton btn, int index) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The hide is only queued here; it takes effect when one of the cases below commits the
        // same transaction.
        transaction.hide(getActivity().getSupportFragmentManager().findFragmentByTag(currentTag));
        switch (index) {
            case 0:
                currentTag = "zixunwenda";
                transaction.show(fragments.get(0)).commit();
                specialtyLine.setVisibility(View.VISIBLE);
                interestLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                currentTag = "weishiyong";
                // On the first pick of tab 1 the child has not been added yet, so it is added
                // instead of shown.
                if(fragments.get(1).isAdded()) {
                    transaction.show(fragments.get(1)).commit();
                }else{
                    transaction.add(R.id.fl_myconsult_content,fragments.get(1),
                            currentTag).commit();
                }
                // The underlines follow the tab: tab 1 shows interestLine and hides specialtyLine,
                // and tab 0 does the reverse.
                specialtyLine.setVisibility(View.INVISIBLE);
                interestLine.setVisibility(View.VISIBLE);
                break;

        }
    }
}
