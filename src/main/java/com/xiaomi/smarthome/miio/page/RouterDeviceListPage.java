/*
 * Page that hosts a ClientAllPage as a child fragment and supplies its header and top bar. When
 * isBack() is false, it inflates the root view and creates the child page. Otherwise it reuses
 * both and first detaches the root from its former parent. Every time, it then puts the child page
 * into the container, registers itself as the child's top-bar provider and builds a new header.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.framework.pstack.Page;

public class RouterDeviceListPage extends Page implements ClientAllPage.TopBarInterface {
   View rootView;
   ClientAllPage clientAllPage;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      FragmentTransaction transaction;
      if(!this.isBack()) {
         this.rootView = inflater.inflate(2130903069, null);
         this.clientAllPage = new ClientAllPage();
      } else if(this.rootView.getParent() != null) {
         ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
      }

      transaction = this.getChildFragmentManager().beginTransaction();
      transaction.replace(2131165362, this.clientAllPage, null);
      transaction.commitAllowingStateLoss();
      this.clientAllPage.setTopBar(this);
      this.addTopBar(this.clientAllPage);
      return this.rootView;
   }

   private void addTopBar(ClientAllPage page) {
      View header = this.getActivity().getLayoutInflater().inflate(2130903250, null);
      header.findViewById(2131165911).setOnClickListener(page);
      ((TextView)header.findViewById(2131165913)).setText(2131231913);
      header.findViewById(2131165914).setOnClickListener(page);
      header.findViewById(2131165914).setOnLongClickListener(new RouterDeviceListPage$1(this));
      page.setHeaderView(header);
   }

   @Override
   public View createTopBar(ClientAllPage page, ViewGroup container) {
      // With container as root, inflate attaches the bar to the container and returns the
      // container, so the lookups below search the whole container.
      View topBar = this.getActivity().getLayoutInflater().inflate(2130903233, container);
      ((TextView)topBar.findViewById(2131165242)).setText(this.getString(2131231922));
      topBar.findViewById(2131165241).setOnClickListener(new RouterDeviceListPage$2(this));
      return topBar;
   }
}
