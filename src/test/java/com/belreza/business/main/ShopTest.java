/*
 * Covers the signed-in shop's main screens under Robolectric: the main tabs and their order badge,
 * the shop home's figures and tiles, opening and closing the shop and its hours, the details form,
 * and replacing the logo by photo or picked image. The @Before method signs in and snapshots shop
 * S0001's row. The @After method writes that snapshot back and deletes the two orders some tests
 * add, so edits to the shop never leak into later tests. Tests build activities, wait for their
 * asynchronous loads with Waits.until, act on views and dialogs, and check both the screens and
 * the rows and files in the store. Activities started for a result get their results by hand
 * through the Robolectric shadows.
 */
package com.belreza.business.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.order.HistoryOrderActivity;
import com.belreza.business.settle.AccountManageActivity;
import com.belreza.business.utils.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5: main tabs, shop home, business state, shop details and logo, signed in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Set once for the class and shared by all its tests.
     */
    private static Store store;
    /**
     * The shop row as it was before the current test; it is used for the restore and as the
     * expected values on the details screen.
     */
    private Map<String, String> shop;

    @BeforeClass
    public static void startServer() throws Exception {
        store = MerchantServer.start();
    }

    @Before
    public void signIn() throws Exception {
        SignedIn.asShopOwner();
        shop = store.find("shop", "shopkey", "S0001");
    }

    /** Puts the shop back as seeded and drops the rows a test added. */
    @After
    public void restore() {
        // Writing the whole row back undoes changes to business state, hours, status, contact
        // fields and logo.
        store.put("shop", "shopkey", shop);
        store.remove("order", "ordercode", "T5-1");
        store.remove("order", "ordercode", "T5-2");
    }

    /** An order of today. */
    private static void order(String ordercode, String orderstatus, String amount) {
        // A minimal order row whose addtime is now, so it counts among today's orders.
        Map<String, String> order = new LinkedHashMap<>();
        order.put("ordercode", ordercode);
        order.put("shopkey", "S0001");
        order.put("orderstatus", orderstatus);
        order.put("transactionamount", amount);
        order.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("order", order);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainTabsSwitchAndTheOrderBadgeShowsThePendingOrders() throws Exception {
        // Pending orders are those of S0001 with orderstatus 1, counted from the store; the badge
        // must show that number once it becomes visible.
        long pending = store.rows("order").stream()
                .filter(o -> "S0001".equals(o.get("shopkey")) && "1".equals(o.get("orderstatus"))).count();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TextView badge = (TextView) tabs.findViewById(R.id.order_number);
        Waits.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(pending), badge.getText().toString());

        // (Robolectric starts no tab content activities; the tags are those each tab's intent is added under)
        assertEquals("tab_main", tabs.mTabHost.getCurrentTabTag());
        tabs.findViewById(R.id.radio_tab_order).performClick();
        assertEquals("tab_order", tabs.mTabHost.getCurrentTabTag());
        tabs.findViewById(R.id.radio_tab_msg).performClick();
        assertEquals("tab_message", tabs.mTabHost.getCurrentTabTag());
        tabs.findViewById(R.id.radio_tab_main).performClick();
        assertEquals("tab_main", tabs.mTabHost.getCurrentTabTag());

        // a D-pad press on the focused order button reaches it
        assertTrue(tabs.findViewById(R.id.radio_tab_order).requestFocus());
        // With the order button focused, a D-pad centre press and release must switch tabs just
        // like a click.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("tab_order", tabs.mTabHost.getCurrentTabTag());
    }

    @Test
    public void shopHomeShowsTheShopAndTheDayFiguresAndItsTilesOpenTheirScreens() throws Exception {
        // Adds two orders of today, so today's figures include at least these.
        order("T5-1", "2", "12.50");
        order("T5-2", "4", "20.00");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Map<String, String>> orders = store.rows("order").stream()
                .filter(o -> "S0001".equals(o.get("shopkey")) && o.get("addtime").startsWith(today))
                .collect(Collectors.toList());
        // The money figure is the sum of today's amounts. With only the two added orders it would
        // be 12.50 + 20.00 = 32.50, shown as ￥32.50 after setScale(2).
        BigDecimal money = orders.stream().map(o -> new BigDecimal(o.get("transactionamount")))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        // Waits until both the shop name and the order count are filled before reading the other
        // texts.
        Waits.until(() -> text(home, R.id.shop_name_txt).equals("便利小店") && !text(home, R.id.order_num_text).isEmpty());
        assertEquals("营业时间:00:00--23:59", text(home, R.id.business_txt));
        assertEquals("营业中", text(home, R.id.on_business_txt));
        assertEquals(orders.size() + "单", text(home, R.id.order_num_text));
        assertEquals("￥" + money.setScale(2), text(home, R.id.order_money_text));
        ImageView logo = (ImageView) home.findViewById(R.id.user_head_icon);
        untilFetched(logo);

        // Each pair is a view id and the activity a click on it must start. Every click is checked
        // against the next started activity in turn.
        Object[][] tiles = {{R.id.user_head_icon, SettingActivity.class},
                {R.id.on_business_txt, BusinessStateActivity.class},
                {R.id.shop_activity_layout, com.belreza.business.activity.ShopActivityActivity.class},
                {R.id.trade_detail_layout, OrderManageActivity.class},
                {R.id.goods_manage_layout, GoodsManageActivity.class},
                {R.id.account_manage_layout, AccountManageActivity.class},
                {R.id.shop_detail_layout, ShopDetailActivity.class},
                {R.id.history_order_layout, HistoryOrderActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aShopSetInvalidIsToldSoOnTheShopHome() throws Exception {
        // Status 1 on the shop must bring the invalid-shop toast and leave the shop name blank;
        // the @After puts the status back.
        Map<String, String> invalid = store.find("shop", "shopkey", "S0001");
        invalid.put("status", "1");
        store.put("shop", "shopkey", invalid);
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        Waits.until(() -> "该商家已被管理员置为无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(home, R.id.shop_name_txt));
    }

    /** Waits until Picasso puts an image it fetched into the view (not its placeholder or error image). */
    private static void untilFetched(ImageView view) throws InterruptedException {
        // Picasso hands its results over in batches, 200 ms apart on the (paused) clock
        Waits.until(() -> {
            // Each poll advances the paused main looper by 200 ms, then accepts only a drawable
            // whose class is PicassoDrawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void businessStatePausesAndResumesAndSetsTheHours() throws Exception {
        BusinessStateActivity state = Robolectric.buildActivity(BusinessStateActivity.class).setup().get();
        TextView button = (TextView) state.findViewById(R.id.work_out_btn);
        // The button shows the action it will take, so this text means the shop is currently open.
        Waits.until(() -> button.getText().toString().equals("店铺打烊"));

        // Closing sets isinbusiness to 1 in the store, and newly built setting and home screens
        // must show the shop as paused; the second click sets it back to 0.
        button.performClick();
        Waits.until(() -> button.getText().toString().equals("继续营业"));
        assertEquals("店铺打烊成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", store.find("shop", "shopkey", "S0001").get("isinbusiness"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("暂停营业", text(setting, R.id.business_state_text));
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        Waits.until(() -> text(home, R.id.on_business_txt).equals("暂停营业"));

        button.performClick();
        Waits.until(() -> button.getText().toString().equals("店铺打烊"));
        assertEquals("0", store.find("shop", "shopkey", "S0001").get("isinbusiness"));
        ShopHomeActivity homeAgain = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        Waits.until(() -> text(homeAgain, R.id.on_business_txt).equals("营业中"));
        assertEquals("营业中", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.business_state_text));

        // an end before the start is refused
        chooseTime(state, 10, 0, 9, 30);
        // The 10:00 to 9:30 choice is refused with a toast, and the seeded hours stay in the
        // store.
        assertEquals("操作失败，开始时间必须小于结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00--23:59", store.find("shop", "shopkey", "S0001").get("businesshours"));

        // hours two hours away from now: the shop is open but out of its hours
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int start = hour <= 20 ? hour + 2 : hour - 3;
        chooseTime(state, start, 0, start + 1, 30);
        String hours = String.format("%02d:00--%02d:30", start, start + 1);
        Waits.until(() -> text(state, R.id.business_time_txt).equals("营业时间：" + hours));
        assertEquals("营业时间修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(hours, store.find("shop", "shopkey", "S0001").get("businesshours"));
        // With the current time outside the new hours, the notice shows and the open/close button
        // is hidden.
        assertEquals("当前餐厅不在营业时间内,如需营业\n请修改营业时间", text(state, R.id.business_notice_txt));
        assertEquals(View.GONE, button.getVisibility());
    }

    private static void chooseTime(BusinessStateActivity state, int startHour, int startMinute, int endHour,
                                   int endMinute) {
        // Opens the hours dialog, sets both pickers and applies; callers read the outcome from
        // toasts and the store.
        state.findViewById(R.id.change_work_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker startPicker = (TimePicker) dialog.findViewById(R.id.start_time_picker);
        TimePicker endPicker = (TimePicker) dialog.findViewById(R.id.end_time_picker);
        startPicker.setCurrentHour(startHour);
        startPicker.setCurrentMinute(startMinute);
        endPicker.setCurrentHour(endHour);
        endPicker.setCurrentMinute(endMinute);
        dialog.findViewById(R.id.applyBtn).performClick();
    }

    @Test
    public void shopDetailsShowsTheShopAndSavesTheEditedFields() throws Exception {
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class).setup().get();
        Waits.until(() -> text(detail, R.id.shop_name).equals("便利小店") && !text(detail, R.id.bill_account).isEmpty());
        // Each field must show the snapshot's value; the shop notice is shown as the edit's hint,
        // not its text.
        assertEquals("S0001", text(detail, R.id.shop_key));
        assertEquals(SignedIn.ACCOUNT, text(detail, R.id.login_account));
        assertEquals(shop.get("shopaddress"), text(detail, R.id.shop_address_edit));
        assertEquals(shop.get("linkman"), text(detail, R.id.contact_man_edit));
        assertEquals(shop.get("linkmantel"), text(detail, R.id.contact_phone_edit));
        assertEquals(shop.get("shoptel"), text(detail, R.id.fixed_phone_edit));
        assertEquals(shop.get("servicetel"), text(detail, R.id.service_phone_edit));
        assertEquals(shop.get("shopnotice"), ((EditText) detail.findViewById(R.id.gonggao_edit)).getHint().toString());
        assertEquals(shop.get("businesslic"), text(detail, R.id.business_licence_txt));
        assertEquals(shop.get("idnum"), text(detail, R.id.id_card_txt));
        assertEquals(shop.get("taxid"), text(detail, R.id.tax_registration_txt));
        assertEquals(shop.get("openingbank"), text(detail, R.id.open_bank));
        assertEquals(shop.get("openingname"), text(detail, R.id.open_name));
        assertEquals(shop.get("billaccount"), text(detail, R.id.bill_account));
        detail.findViewById(R.id.view_business_licence).performClick();
        // The licence view starts an image screen with the licence picture URL as pic_url.
        assertEquals(shop.get("businesslicpic"), shadowOf(detail).getNextStartedActivity().getStringExtra("pic_url"));

        // an empty contact is refused
        ((EditText) detail.findViewById(R.id.contact_man_edit)).setText("");
        // Saving with an empty contact must show the error toast.
        detail.findViewById(R.id.save_btn).performClick();
        assertEquals("商家联系人不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.contact_man_edit)).setText("李四");
        ((EditText) detail.findViewById(R.id.contact_phone_edit)).setText("13512345678");
        ((EditText) detail.findViewById(R.id.fixed_phone_edit)).setText("010-88886666");
        ((EditText) detail.findViewById(R.id.service_phone_edit)).setText("400-888-6666");
        ((EditText) detail.findViewById(R.id.shop_address_edit)).setText("北京市东城区东直门大街1号");
        ((EditText) detail.findViewById(R.id.gonggao_edit)).setText("本周全场九折");
        // A valid save finishes the activity. A newly built details screen must then load the
        // saved values, while the logo stays as it was.
        detail.findViewById(R.id.save_btn).performClick();
        Waits.until(detail::isFinishing);
        assertEquals("商家信息修改成功！", ShadowToast.getTextOfLatestToast());

        ShopDetailActivity again = Robolectric.buildActivity(ShopDetailActivity.class).setup().get();
        Waits.until(() -> text(again, R.id.contact_man_edit).equals("李四"));
        assertEquals("13512345678", text(again, R.id.contact_phone_edit));
        assertEquals("010-88886666", text(again, R.id.fixed_phone_edit));
        assertEquals("400-888-6666", text(again, R.id.service_phone_edit));
        assertEquals("北京市东城区东直门大街1号", text(again, R.id.shop_address_edit));
        assertEquals("本周全场九折", ((EditText) again.findViewById(R.id.gonggao_edit)).getHint().toString());
        assertEquals(shop.get("shoplogo"), store.find("shop", "shopkey", "S0001").get("shoplogo"));
    }

    @Test
    public void aDocumentTappedBeforeTheLicenceDataHasComeOpensNothing() throws Exception {
        // Built without postCreate and visible and without waiting for the load, so the two
        // document taps come before the licence data.
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class).create().start().resume().get();
        detail.findViewById(R.id.view_business_licence).performClick();
        detail.findViewById(R.id.view_id_card).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        Waits.until(() -> !text(detail, R.id.bill_account).isEmpty());
        detail.findViewById(R.id.view_id_card).performClick();
        // Once the data is in, the identity-card view starts with idcard2 as pic_url1.
        assertEquals(shop.get("idcard2"), shadowOf(detail).getNextStartedActivity().getStringExtra("pic_url1"));
    }

    @Test
    public void aPhotoBecomesTheShopLogo() throws Exception {
        ShopDetailActivity detail = openForNewLogo();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_photo_text)).performClick();
        // The take-photo entry of the dialog starts UseCameraActivity for a result.
        ShadowActivity.IntentForResult toCamera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(UseCameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());

        // the camera hands UseCameraActivity its photo, which it keeps at img_path and returns with code 16
        UseCameraActivity camera = Robolectric.buildActivity(UseCameraActivity.class, toCamera.intent).setup().get();
        // UseCameraActivity itself starts the system capture. Answered with a bitmap in data, it
        // must finish with code 16, and the details screen then receives that code and result
        // intent.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        assertTrue(camera.isFinishing());
        assertEquals(16, shadowOf(camera).getResultCode());
        shadowOf(detail).receiveResult(toCamera.intent, 16, shadowOf(camera).getResultIntent());

        // The uploaded logo file must have the same bytes as the photo kept at img_path.
        String logo = cropUploadAndSave(detail);
        File photo = new File(toCamera.intent.getStringExtra("img_path"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), store.file("/" + logo));

        // the shop home shows the new logo (and keeps its URL), ShowImageActivity shows it large
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        // After the home has fetched the logo, SPHelper's stored user info must hold the image
        // server URL followed by the new logo path.
        untilFetched((ImageView) home.findViewById(R.id.user_head_icon));
        String url = SPHelper.getInstance(home).getUserInfo().getShoplogo();
        assertEquals("http://image.merchant.example:8082/" + logo, url);
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent().putExtra("pic_url", url)).setup().get();
        untilFetched((ImageView) show.findViewById(R.id.img));
    }

    @Test
    public void aPickedImageBecomesTheShopLogo() throws Exception {
        // A red JPEG written to a temporary file serves as the user's picture; its bytes are kept
        // for the final comparison.
        File picked = File.createTempFile("picked", ".jpg");
        picked.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] original = Files.readAllBytes(picked.toPath());
        ShopDetailActivity detail = openForNewLogo();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_photo_text)).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the activity starts a crop whose data is a file path. peek leaves that
        // intent in place for cropUploadAndSave to take.
        File cropped = new File(shadowOf(detail).peekNextStartedActivityForResult().intent.getData().getPath());

        String logo = cropUploadAndSave(detail);
        // The uploaded bytes are those of the cropped file, not the picked one.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), store.file("/" + logo));
        // the user's own picture is left as it was
        assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
    }

    @Test
    public void aPickedImageWithoutAFilePathBecomesTheShopLogo() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // a picture from a documents provider that gives no file path
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // A content URI with no file behind it, served from the in-memory JPEG by the shadow
        // content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        ShopDetailActivity detail = openForNewLogo();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_photo_text)).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        byte[] logo = store.file("/" + cropUploadAndSave(detail));
        Bitmap uploaded = BitmapFactory.decodeByteArray(logo, 0, logo.length);
        // The upload must decode to a 240-pixel-wide image whose centre pixel at (120, 120) is
        // red, within small tolerances for JPEG, so it came from the test's picture.
        assertEquals(240, uploaded.getWidth());
        int pixel = uploaded.getPixel(120, 120);
        assertTrue(Color.red(pixel) > 250 && Color.green(pixel) < 5);
    }

    /** ShopDetailActivity with the shop loaded, its logo deleted and ChooseMediaDialog open. */
    private static ShopDetailActivity openForNewLogo() throws Exception {
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class).setup().get();
        Waits.until(() -> text(detail, R.id.shop_name).equals("便利小店"));
        // The delete button shows only while a logo exists. Deleting brings up the add button,
        // which opens ChooseMediaDialog.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delete_img).getVisibility());
        detail.findViewById(R.id.delete_img).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add_logo_img).getVisibility());
        detail.findViewById(R.id.add_logo_img).performClick();
        return detail;
    }

    /** Answers the crop as the system does (the cropped bitmap in "data"), waits for the upload, saves; the new logo. */
    private String cropUploadAndSave(ShopDetailActivity detail) throws Exception {
        // The crop is answered with a bitmap in data and the activity uploads it. add_logo_img
        // hiding and logo_img showing mark the end of the upload.
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        Waits.until(() -> detail.findViewById(R.id.add_logo_img).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.logo_img).getVisibility());

        // Saving writes the uploaded path into the shop's shoplogo. The path must be a .jpg under
        // center/, in an eight-digit folder with a numeric name, and it is returned so callers can
        // fetch the file from the store.
        detail.findViewById(R.id.save_btn).performClick();
        Waits.until(detail::isFinishing);
        assertEquals("商家信息修改成功！", ShadowToast.getTextOfLatestToast());
        String logo = store.find("shop", "shopkey", "S0001").get("shoplogo");
        assertTrue(logo, logo.matches("center/\\d{8}/\\d+\\.jpg"));
        return logo;
    }

    private static Bitmap photo() {
        // A 240 by 240 ARGB bitmap filled with red, used as the camera result, the crop result and
        // the picked image alike.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }
}
