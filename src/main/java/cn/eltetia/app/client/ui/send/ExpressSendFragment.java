/*
 * Shows a form for sending a parcel through one express outlet and posts it as an order. The form
 * is prefilled from the entity passed to getInstance and from the logged-in user's mobile. The
 * entity travels in the arguments Bundle and is read back in onCreate, so it exists before
 * onViewCreated binds the views and initView fills them. Tapping submit validates the fields,
 * disables the button, builds the request and posts it, and a success response notifies the host
 * activity, which must implement OnExpressSendListener. Tapping contacts opens the contact picker,
 * and onActivityResult copies the chosen contact's mobile number into the receiver field.
 */
package cn.eltetia.app.client.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.send.ExpressSendListEntity;
import cn.eltetia.app.client.model.send.ExpressSendRequestEntity;
import cn.eltetia.app.client.utils.EditTextUtil;
import cn.eltetia.lib.base.BaseFragment;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.UrlencodedRequest;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

/**
 * 快递寄送
 */
public class ExpressSendFragment extends BaseFragment {
    /**
     * Key for the serialized outlet entity in the arguments Bundle; getInstance writes it and
     * onCreate reads it.
     */
    public static final String EXPRESSINFO = "expressinfo";
    /**
     * Request code for the contact picker; onActivityResult only acts when the result carries this
     * code.
     */
    public static final int CONTACTSREQUEST = 0;
    @InjectView(R.id.brand_address)
    TextView brandAddress;
    @InjectView(R.id.send_address)
    EditText sendAddress;
    @InjectView(R.id.send_mobile)
    EditText sendMobile;
    @InjectView(R.id.send_name)
    EditText sendName;
    @InjectView(R.id.receiver_mobile)
    EditText receiverMobile;
    @InjectView(R.id.receiver_description)
    EditText receiverDescription;
    @InjectView(R.id.receiver_remark)
    EditText receiverRemark;
    @InjectView(R.id.submit)
    TextView submitText;
    /**
     * Outlet entity from the arguments; it supplies the company id, brand, address, default send
     * address and coordinates used in the form and the request.
     */
    private ExpressSendListEntity mExpressSendListEntity;
    /**
     * Host activity set in onAttach and cleared in onDetach; a code 0 response calls onShow on it.
     */
    private OnExpressSendListener onExpressSendListener;

    /**
     * The entity goes into the arguments rather than a field so that it survives the system
     * recreating the fragment from its arguments.
     */
    public static ExpressSendFragment getInstance(ExpressSendListEntity expressSendListEntity) {
        ExpressSendFragment expressSendFragment = new ExpressSendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXPRESSINFO, expressSendListEntity);
        expressSendFragment.setArguments(bundle);
        return expressSendFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement OnExpressSendListener, the cast throws
            // ClassCastException, and the catch rethrows it unchanged, so attaching to such an
            // activity fails.
            onExpressSendListener = (OnExpressSendListener) activity;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onExpressSendListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from getInstance, which is what sets these arguments.
        mExpressSendListEntity = (ExpressSendListEntity) getArguments().getSerializable(EXPRESSINFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_express_send, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before initView, which writes to the injected fields.
        ButterKnife.inject(this, view);
        initView();
    }

    @OnClick(R.id.submit)
    void submit() {
        submitOrders();
    }

    @OnClick(R.id.contacts)
    void contacts() {
        getContacts();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACTSREQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().getContentResolver();
                    // The returned Uri names the picked contact, and managedQuery ties the
                    // cursor's lifetime to the activity.
                    Uri contactUri = data.getData();
                    Cursor cursor = getActivity().managedQuery(contactUri, null,
                            null, null, null);
                    // The Uri points at a single contact, so the first row is that contact.
                    cursor.moveToFirst();
                    String phoneNum = getContactPhone(cursor);
                    // Spaces are stripped, so "123 456" becomes "123456"; a contact with no mobile
                    // row sets the field to empty.
                    receiverMobile.setText(phoneNum.replaceAll(" ", ""));
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Brand and address are joined with no separator and fill the format string's placeholder.
        brandAddress.setText(String.format(getString(R.string.express_send_choose),
                mExpressSendListEntity.getBrand() + mExpressSendListEntity.getAddress()));
        sendAddress.setText(mExpressSendListEntity.getSendAddress());
        // The default sender mobile is the logged-in user's; submitOrders compares against the
        // same value to decide whether to log an edit.
        sendMobile.setText(ClientUserInfoManager.getInstance().getUserInfo().getMobile());
    }

    private void submitOrders() {
        // receiverRemark is not passed to this check; its only validation is the 40-character
        // limit below.
        if (EditTextUtil.isEditEmptyText(sendAddress, sendMobile, sendName, receiverMobile, receiverDescription)) {
            return;
        }
        // The checks run in order and stop at the first failure, so only one error shows at a
        // time; a 10-character name passes and an 11-character one fails.
        if (sendName.length() > 10) {
            sendName.setError(getString(R.string.express_send_send_name_limit));
            return;
        }
        if (receiverDescription.length() > 10) {
            receiverDescription.setError(getString(R.string.express_send_name_limit));
            return;
        }
        if (receiverRemark.length() > 40) {
            receiverRemark.setError(getString(R.string.express_send_remark_limit));
            return;
        }
        // Blocks repeat submits while the request is in flight. Either listener makes it clickable
        // again.
        submitText.setClickable(false);
        // Field text is copied as typed, with no trimming.
        ExpressSendRequestEntity expressSendRequestEntity = new ExpressSendRequestEntity();
        expressSendRequestEntity.setCompanyId(mExpressSendListEntity.getId());
        expressSendRequestEntity.setSenderAddress(sendAddress.getText().toString());
        expressSendRequestEntity.setSenderMobile(sendMobile.getText().toString());
        expressSendRequestEntity.setSenderName(sendName.getText().toString());
        expressSendRequestEntity.setReceiverMobile(receiverMobile.getText().toString());
        expressSendRequestEntity.setDescription(receiverDescription.getText().toString());
        expressSendRequestEntity.setRemark(receiverRemark.getText().toString());
        // Coordinates come from the outlet entity and are not refreshed here.
        expressSendRequestEntity.setLatitude(mExpressSendListEntity.getMyLatitude());
        expressSendRequestEntity.setLongitude(mExpressSendListEntity.getMyLongitude());
        //在网点列表---我要寄件页面修改  "邮寄地址"
        if (!sendAddress.getText().toString().equals(mExpressSendListEntity.getSendAddress())) {
            MobclickAgent.onEvent(getActivity(), "I want to send a page to change \"mailing address\" content");
        }
        //在网点列表---我要寄件页面修改  "手机号码"
        if (!sendMobile.getText().toString().equals(ClientUserInfoManager.getInstance().getUserInfo().getMobile())) {
            MobclickAgent.onEvent(getActivity(), "I want to send a page to change \"phone number\"");
        }
        //在网点列表---我要寄件页面 不填"备注" ,直接点击"确认下单"
        if (TextUtils.isEmpty(receiverRemark.getText().toString())) {
            MobclickAgent.onEvent(getActivity(), "I want to send a page to enter the \"remarks\" content");
        }
        // Posts a form-encoded order to the send host's orders path; the TypeReference has
        // fastjson parse the body as BaseResponseInfo with a String payload.
        new UrlencodedRequest.Builder<String>(this, new TypeReference<BaseResponseInfo<String>>() {
        }, Hosts.resolveSend("/edms/api/orders"), Request.Method.POST).setListener(new ResponseListener<String>() {
            @Override
            public void onResponse(BaseResponseInfo<String> response) {
                // Only code 0 counts as success. Any other code leaves the form to be sent again.
                submitText.setClickable(true);
                if (response.getCode() == 0) {
                    MobclickAgent.onEvent(getActivity(), "I want to send a page by clicking \"confirm the place an order, place an order of success\"");
                    // The fragment only reports FRAGMENTFINISH, and the host activity decides what
                    // happens next.
                    onExpressSendListener.onShow(ExpressSendActivity.FRAGMENTFINISH);
                }
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures only re-enable the button, and no message is shown.
                submitText.setClickable(true);
            }
        }).setRequestInfo(expressSendRequestEntity).execute();
    }

    /**
     * The analytics event is logged right after the picker is launched, whether or not a contact
     * is then chosen.
     */
    private void getContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, CONTACTSREQUEST);
        //在网点列表---我要寄件页面点击"打电话给收件人"按钮 ,手机号码,通讯录
        MobclickAgent.onEvent(getActivity(), "I want to send a page click on the button to call the recipient mobile phone, mail list");
    }

    private String getContactPhone(Cursor cursor) {
        // HAS_PHONE_NUMBER is read as an int; a value of 0 skips the phone query and returns "".
        int hasPhoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int hasPhoneNumber = cursor.getInt(hasPhoneColumn);
        String phoneResult = "";
        if (hasPhoneNumber > 0) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // Phone numbers are stored as separate rows keyed by CONTACT_ID, so a second query
            // fetches every number of the picked contact; a contact with a home and a mobile
            // number yields two rows.
            Cursor phones = getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            // When moveToFirst is false there are no phone rows, and phoneResult stays "".
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    switch (phone_type) {
                        // The loop keeps going, so the last mobile row wins. A contact with only
                        // other number types yields "".
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneResult = phoneNumber;
                            break;
                        default:
                            break;
                    }
                    phones.moveToNext();
                }
                // Closes the phone cursor once it has been read; the picked-contact cursor is left
                // to managedQuery.
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        // Returns "" rather than null, so the caller can call replaceAll on the result directly.
        return phoneResult;
    }
}
