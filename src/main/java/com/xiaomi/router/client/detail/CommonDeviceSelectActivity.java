/*
 * Shows a single-choice list for the product, company or model field and returns the picked key
 * with its display text to the caller. The type extra selects a SelectOptions strategy that
 * supplies the title, the option source, the current value and the result extra name. Options are
 * loaded off the main thread and turned into key and text entries by DeviceModelManager. The list
 * is then shown with the current value checked, and a tap returns a result only when it differs
 * from that value.
 */
package com.xiaomi.router.client.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonDeviceSelectActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.single_choice_list_view)
    ListView mListView;

    public static final String TYPE_EXTRA = "type";
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_COMPANY = 2;
    public static final int TYPE_MODEL = 3;

    private SelectOptions options;
    private List<DeviceModelManager.TermEntry> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_common_device_select_activity);
        ButterKnife.bind(this);

        // A missing or unknown type leaves options null, and the screen finishes at once.
        int type = getIntent().getIntExtra(TYPE_EXTRA, 0);
        switch (type) {
            case TYPE_PRODUCT:
                String product = getIntent().getStringExtra("product");
                options = new ProductOptions(product);
                break;
            case TYPE_COMPANY:
                product = getIntent().getStringExtra("product");
                String company = getIntent().getStringExtra("company");
                options = new CompanyOptions(product, company);
                break;
            case TYPE_MODEL:
                product = getIntent().getStringExtra("product");
                company = getIntent().getStringExtra("company");
                String model = getIntent().getStringExtra("model");
                options = new ModelOptions(product, company, model);
                break;
        }
        if (options == null) {
            finish();
            return;
        }

        mTitleBar.setTitle(getString(options.getTitleRes())).showReturnButton();

        // The option list is produced inside Observable.create, so with subscribeOn it runs on a
        // computation thread, and so does the mapping to entries; only the subscriber runs on the
        // main thread.
        options.loadOptions()
                .map(new Func1<List<String>, List<DeviceModelManager.TermEntry>>() {
                    @Override
                    public List<DeviceModelManager.TermEntry> call(List<String> prods) {
                        return DeviceModelManager.getInstance().getTerms(prods);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DeviceModelManager.TermEntry>>() {
                    @Override
                    public void onCompleted() {
                        // An empty or missing list leaves the list view without an adapter. The
                        // current value is matched with isSameKey rather than equals, and the
                        // first match is checked and scrolled to. For example, if the third entry
                        // matches, index 2 is checked; with no match, nothing is checked.
                        if (items != null && !items.isEmpty()) {
                            mListView.setAdapter(new ItemAdapter());

                            String selectedKey = options.getSelectedValue();
                            int selectIndex = -1;
                            for (int i = 0; i < items.size(); ++i) {
                                if (DeviceModelManager.getInstance().isSameKey(selectedKey, items.get(i).key)) {
                                    selectIndex = i;
                                    break;
                                }
                            }
                            if (selectIndex != -1) {
                                mListView.setItemChecked(selectIndex, true);
                                mListView.setSelection(selectIndex);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<DeviceModelManager.TermEntry> prods) {
                        // onNext only stores the entries; onCompleted, which follows it, builds
                        // the adapter from them.
                        items = prods;
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items is set by this point, since rows appear only after an adapter was built
                // from a non-empty list.
                DeviceModelManager.TermEntry entry = items.get(position);
                // Picking the entry that is already selected finishes without a result, so the
                // caller sees a cancel and changes nothing. Otherwise the key goes through
                // stripDefault and is returned under the field's extra name, with its text under
                // text.
                if (!DeviceModelManager.getInstance().isSameKey(options.getSelectedValue(), entry.key)) {
                    Intent intent = new Intent();
                    intent.putExtra(options.getExtraKey(), DeviceModelManager.getInstance().stripDefault(entry.key));
                    intent.putExtra("text", entry.value);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * There is one implementation per field type. getSelectedValue gives the caller's current key,
     * which is compared with option keys through isSameKey both to mark the checked row and to
     * decide whether a tap changes anything.
     */
    private interface SelectOptions {
        int getTitleRes();

        Observable<List<String>> loadOptions();

        String getSelectedValue();

        String getExtraKey();
    }

    /**
     * Product options depend on no other choice: listSecondKeys takes no arguments, and
     * productName serves only as the current selection.
     */
    private class ProductOptions implements SelectOptions {
        private String productName;

        public ProductOptions(String productName) {
            this.productName = productName;
        }

        @Override
        public Observable<List<String>> loadOptions() {
            return Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    subscriber.onNext(DeviceModelManager.getInstance().listSecondKeys());
                    subscriber.onCompleted();
                }
            });
        }

        @Override
        public String getSelectedValue() {
            return productName;
        }

        @Override
        public int getTitleRes() {
            return R.string.client_device_info_basic_category;
        }

        @Override
        public String getExtraKey() {
            return "product";
        }
    }

    /**
     * Company options are listed for the product the caller held when the picker opened.
     */
    private class CompanyOptions implements SelectOptions {
        private String productName;
        private String companyName;

        public CompanyOptions(String productName, String companyName) {
            this.productName = productName;
            this.companyName = companyName;
        }

        @Override
        public Observable<List<String>> loadOptions() {
            return Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    subscriber.onNext(DeviceModelManager.getInstance().listFirstOptions(productName));
                    subscriber.onCompleted();
                }
            });
        }

        @Override
        public String getSelectedValue() {
            return companyName;
        }

        @Override
        public int getTitleRes() {
            return R.string.client_device_info_basic_band;
        }

        @Override
        public String getExtraKey() {
            return "company";
        }
    }

    /**
     * Model options come from listSecondOptions with the current product and company, the same
     * call the info screen uses to decide whether a model choice is still valid.
     */
    private class ModelOptions implements SelectOptions {
        private String productName;
        private String companyName;
        private String modelName;

        public ModelOptions(String productName, String companyName, String modelName) {
            this.productName = productName;
            this.companyName = companyName;
            this.modelName = modelName;
        }

        @Override
        public Observable<List<String>> loadOptions() {
            return Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    subscriber.onNext(DeviceModelManager.getInstance().listSecondOptions(productName, companyName));
                    subscriber.onCompleted();
                }
            });
        }

        @Override
        public String getSelectedValue() {
            return modelName;
        }

        @Override
        public int getTitleRes() {
            return R.string.client_device_info_basic_model;
        }

        @Override
        public String getExtraKey() {
            return "model";
        }
    }

    /**
     * Reads the activity's items list directly, so it is set as the adapter only after items holds
     * a non-empty list. Item ids are the positions.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, with only its text replaced. The layout's root must
            // be a CheckedTextView, or the cast below fails.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.common_list_select_item, parent, false);
            }

            DeviceModelManager.TermEntry entry = items.get(position);
            ((CheckedTextView) convertView).setText(entry.value);

            return convertView;
        }
    }
}
