/*
 * Shows and edits a merchant's shop profile. onCreate binds the views and starts two requests at
 * once: the shop detail fills the editable fields and the logo, and the qualification record fills
 * read-only licence, ID, tax and bank fields and is kept for the image viewer buttons. A new logo
 * goes through the camera or gallery, then the system cropper, then an upload whose callback sets
 * logoPicUrl and posts to a main-thread Handler that shows the picture. Saving checks the fields
 * in a fixed order, sends them with logoPicUrl, and closes the screen when the server returns "0".
 */
package com.belreza.business.main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.ShopModel;
import com.belreza.business.model.ShopkeyModel;
import com.belreza.business.net.GetShopDetailAsyncTask;
import com.belreza.business.net.GetShopKeyAsyncTask;
import com.belreza.business.net.UpdateShopDetailAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.ImageTools;
import com.belreza.business.utils.ImageUtils;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.UploadUtil;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.ChooseMediaDialog;
import com.belreza.business.view.LimitEditText;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家信息
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener,
								ChooseMediaDialog.ChooseListener, UploadUtil.OnUploadProcessListener  {

	private LimitEditText contact_man_edit;
	private AppCompatEditText contact_phone_edit,gonggao_edit;
	private AppCompatEditText fixed_phone_edit;
	private AppCompatEditText service_phone_edit;
	private AppCompatEditText shop_address_edit;
	private AppCompatTextView login_account, shop_key, shop_name,business_licence_txt,view_business_licence,tax_registration_txt;
	private ImageView logo_img;
	private ImageView add_logo_img;
	private ImageView business_licence_img;
	private ImageView food_safe_img;
	private ImageView id_card_img;
	private ImageView tax_registration_img;
	private ImageView title_left_img;
	private ImageView delete_img;
	private AppCompatButton save_btn;
	private AppCompatTextView id_card_txt;
	private AppCompatTextView view_id_card;
	private AppCompatTextView view_food_safe;
	private AppCompatTextView bill_account;
	private AppCompatTextView open_bank;
	private AppCompatTextView open_name;

	/**
	 * Copies of the edit boxes' text. updateShopInfo overwrites them at its start, so the copies
	 * taken in onUploadDone are replaced before any save uses them.
	 */
	private String linkman;
	private String linkmantel;
	private String shoptel;
	private String servicetel;
	private String shopaddress;
	private String shopnotice;

	// 店铺logo
	private String picPath = XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.SHOP_KEY + ".jpg";
	/**
	 * Created in initView. setHeadImgHandler shows it on message 0 and dismisses it on message 1.
	 */
	private Dialog loadingDialog;
	/**
	 * Built on the first tap of add_logo_img and reused after that. takePhoto and choosePhoto
	 * dismiss it once their screen has been launched.
	 */
	private ChooseMediaDialog chooseMediaDialog = null;

	//定义两个常量
	private static final int CROP_PHOTO_REQUEST = 3;// 裁剪
	/**
	 * Request codes for this screen's results. The camera screen is started with request code 16,
	 * but onActivityResult matches it by its result code instead.
	 */
	private static final int CHOOSE_PHOTO_REQUEST = 4;// 选择图片


	/**
	 * Qualification record from GetShopKeyAsyncTask. It stays null until that request returns a
	 * model, and the view buttons check for that.
	 */
	private ShopkeyModel baseShopkeyModel = null;

	/**
	 * Logo value sent on save. It holds the server URL after setShopInfo, the upload message after
	 * onUploadDone, and an empty string after delete; null or empty stops the save at the logo
	 * check.
	 */
	private String logoPicUrl = null;

	private AppCompatTextView tel_error_tip;
	
	/**
	 * initView must run before getShopDetail, because both result callbacks write into the views
	 * that initView looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);

		initBaseView();
		setClickListener(this);

		initView();

		getShopDetail();
	}

	/**
	 * Looks up every view and registers this activity as click listener on the ones handled in
	 * onClick. The shop key, account and name texts and the edit boxes get no listener.
	 */
	private void initView() {
		setTitleText("店铺管理");
		 showLeftImg(R.drawable.bbs_return);

		loadingDialog = Common.LoadingDialog(this);

		business_licence_txt = (AppCompatTextView) findViewById(R.id.business_licence_txt);
		view_business_licence = (AppCompatTextView) findViewById(R.id.view_business_licence);
		tax_registration_txt = (AppCompatTextView) findViewById(R.id.tax_registration_txt);
		bill_account = (AppCompatTextView) findViewById(R.id.bill_account);
		open_bank = (AppCompatTextView) findViewById(R.id.open_bank);
		open_name = (AppCompatTextView) findViewById(R.id.open_name);

		view_business_licence.setOnClickListener(this);
		business_licence_img = (ImageView) findViewById(R.id.business_licence_img);
		business_licence_img.setOnClickListener(this);

		tax_registration_img = (ImageView) findViewById(R.id.tax_registration_img);
		tax_registration_img.setOnClickListener(this);
		id_card_txt = (AppCompatTextView) findViewById(R.id.id_card_txt);
		view_id_card = (AppCompatTextView) findViewById(R.id.view_id_card);
		view_id_card.setOnClickListener(this);

		id_card_img = (ImageView) findViewById(R.id.id_card_img);
		id_card_img.setOnClickListener(this);
		
		view_food_safe = (AppCompatTextView) findViewById(R.id.view_food_safe);
		view_food_safe.setOnClickListener(this);
		food_safe_img = (ImageView) findViewById(R.id.food_safe_img);
		food_safe_img.setOnClickListener(this);
		
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(this);

		save_btn = (AppCompatButton) findViewById(R.id.save_btn);
		save_btn.setOnClickListener(this);

		delete_img = (ImageView) findViewById(R.id.delete_img);
		delete_img.setOnClickListener(this);

		shop_address_edit = (AppCompatEditText) findViewById(R.id.shop_address_edit);
		contact_man_edit = (LimitEditText) findViewById(R.id.contact_man_edit);
		contact_phone_edit = (AppCompatEditText) findViewById(R.id.contact_phone_edit);
		fixed_phone_edit = (AppCompatEditText) findViewById(R.id.fixed_phone_edit);
		service_phone_edit = (AppCompatEditText) findViewById(R.id.service_phone_edit);
		gonggao_edit = (AppCompatEditText) findViewById(R.id.gonggao_edit);

		shop_key = (AppCompatTextView) findViewById(R.id.shop_key);
		login_account = (AppCompatTextView) findViewById(R.id.login_account);
		shop_name = (AppCompatTextView) findViewById(R.id.shop_name);
		
		logo_img = (ImageView) findViewById(R.id.logo_img);

		add_logo_img = (ImageView) findViewById(R.id.add_logo_img);
		add_logo_img.setOnClickListener(this);
	}
	
	/**
	 * 获取店铺信息
	 */
	private void getShopDetail() {
		// The detail and qualification requests run independently, so either may finish first.
		// Each callback fills only its own views and fields.
		GetShopDetailAsyncTask getShopDetailAsyncTask = new GetShopDetailAsyncTask(
				ShopDetailActivity.this, XFJYUtils.loginInfoModel.getShopkey());
		getShopDetailAsyncTask
				.setGetShopDetailListener(new GetShopDetailAsyncTask.GetShopDetailListener() {

					@Override
					public void getShopDetailResult(ShopModel shopModel) {
						// A null model and a model with no result code both get the network
						// message. Any result code other than "0" shows the server's own
						// description.
						if (shopModel != null) {
							if (shopModel.getResultcode() != null) {
								if (shopModel.getResultcode().equals("0")) {
									setShopInfo(shopModel);
								} else {
									Tools.showToast(ShopDetailActivity.this, shopModel.getResultdesc());
								}
							} else {
								Tools.showToast(ShopDetailActivity.this,
										"店铺信息获取失败，请检查网络");
							}
						} else {
							Tools.showToast(ShopDetailActivity.this,
									"店铺信息获取失败，请检查网络");
						}
					}
				});
		getShopDetailAsyncTask.execute();

		GetShopKeyAsyncTask getShopKeyAsyncTask = new GetShopKeyAsyncTask(ShopDetailActivity.this, XFJYUtils.loginInfoModel.getShopkey());
		getShopKeyAsyncTask.setGetShopKeyListener(new GetShopKeyAsyncTask.GetShopKeyListener() {

			@Override
			public void getShopKeyResult(ShopkeyModel shopkeyModel) {
				if (shopkeyModel != null) {
					shopkeyInfo(shopkeyModel);
				} else {
					Tools.showToast(ShopDetailActivity.this,
							"商家资质信息获取失败，请检查网络");
				}
			}
		});
		getShopKeyAsyncTask.execute();
	}

	private void shopkeyInfo(ShopkeyModel shopkeyModel) {

		// Kept so the view buttons can open the stored picture URLs later. The texts set below are
		// for display only; updateShopInfo never sends them.
		baseShopkeyModel = shopkeyModel;
		business_licence_txt.setText(shopkeyModel.getBusinesslic());
		id_card_txt.setText(shopkeyModel.getIdnum());
		tax_registration_txt.setText(shopkeyModel.getTaxid());
		open_bank.setText(shopkeyModel.getOpeningbank());
		open_name.setText(shopkeyModel.getOpeningname());
		bill_account.setText(shopkeyModel.getBillaccount());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
			// Clearing logoPicUrl makes every later save stop at the logo check until a new logo
			// is uploaded.
			case R.id.delete_img:
				logo_img.setVisibility(View.GONE);
				delete_img.setVisibility(View.GONE);
				add_logo_img.setVisibility(View.VISIBLE);
				logoPicUrl = "";
				break;
		case R.id.add_logo_img:
			if (null == chooseMediaDialog) {
					chooseMediaDialog = new ChooseMediaDialog(this, R.style.myDialogTheme);
				chooseMediaDialog.setChooseListener(this);
			}
			chooseMediaDialog.show();
			break;
			case R.id.save_btn:
					updateShopInfo();
			break;
		case R.id.view_business_licence:
			// Nothing to show until the qualification request has returned.
			if (baseShopkeyModel == null) break;
			// ShowImageActivity receives two picture extras. Only the ID card fills the second
			// one, with getIdcard2; the other buttons pass an empty string.
			Intent intent = new Intent(this, ShowImageActivity.class);
			intent.putExtra("pic_url", baseShopkeyModel.getBusinesslicpic());
			intent.putExtra("pic_url1", "");
			startActivity(intent);
			break;
		case R.id.view_food_safe:
			if (baseShopkeyModel == null) break;
			intent = new Intent(this, ShowImageActivity.class);
			intent.putExtra("pic_url", baseShopkeyModel.getFoodsafetypic());
			intent.putExtra("pic_url1", "");
			startActivity(intent);
			break;
		case R.id.view_id_card:
			if (baseShopkeyModel == null) break;
			intent = new Intent(this, ShowImageActivity.class);
			intent.putExtra("pic_url", baseShopkeyModel.getIdcard());
			intent.putExtra("pic_url1", baseShopkeyModel.getIdcard2());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	/**
	 * The checks run in order and only the first failure is shown; for example, an empty address
	 * hides a bad phone number. The fixed phone is optional, but when given it must be at least 12
	 * characters: "0510-1234567" has 12 and passes, "0510-123456" has 11 and fails.
	 */
	private void updateShopInfo(){
		shopaddress = shop_address_edit.getEditableText().toString();
		linkman = contact_man_edit.getEditableText().toString();
		linkmantel = contact_phone_edit.getEditableText().toString();
		shoptel = fixed_phone_edit.getEditableText().toString();
		servicetel = service_phone_edit.getEditableText().toString();
		shopnotice = gonggao_edit.getEditableText().toString();
		// Exactly 11 digits, a 1 followed by 3, 5 or 8: "13812345678" matches, "17812345678" does
		// not.
		String telRegex = "[1][358]\\d{9}";

		if(shopaddress.equals("")){
			Tools.showToast(ShopDetailActivity.this, "商家地址不能为空！");
		}else if(linkman.equals("")){
			Tools.showToast(ShopDetailActivity.this, "商家联系人不能为空！");
		}else if(linkmantel.equals("")){
			Tools.showToast(ShopDetailActivity.this, "商家联系手机不能为空！");
		}else if(linkmantel.equals("")){
			Tools.showToast(ShopDetailActivity.this, "商家联系手机不能为空！");
		}else if(logoPicUrl == null || logoPicUrl.equals("") ){
			Tools.showToast(ShopDetailActivity.this, "请设置商家LOGO！");
		}else if(!shoptel.equals("") && shoptel.length()<12){
			Tools.showToast(ShopDetailActivity.this, "请正确填写座机号(0510-1234567,400-123-4567)！");
		}else if (servicetel.equals("")){
			Tools.showToast(ShopDetailActivity.this, "客服电话不能为空！");
		}else if(!linkmantel.matches(telRegex)){
			Tools.showToast(ShopDetailActivity.this, "联系手机格式不正确！");
		}else{
				//上传过图片，如果不传图片只是文字修改传空
			if(logoPicUrl.contains("http")){
				UpdateShopDetailAsyncTask updateShopDetailAsyncTask = new UpdateShopDetailAsyncTask(
						ShopDetailActivity.this, XFJYUtils.loginInfoModel.getShopkey(),
						"", "",shopaddress, linkman, linkmantel,
						shoptel, servicetel,shopnotice);
				updateShopDetailAsyncTask.setUpdateShopDetailListener(new UpdateShopDetailAsyncTask.UpdateShopDetailListener() {
					@Override
					public void updateShopInfoResult(String resultCode) {
						// On "0" the screen closes, so the edit boxes are not reloaded here.
						if(resultCode.equals("0")){
							Tools.showToast(ShopDetailActivity.this, "商家信息修改成功！");
							finish();
						}else{
							Tools.showToast(ShopDetailActivity.this, "商家信息修改失败！");
						}
					}
				});
				updateShopDetailAsyncTask.execute();
			}else{
				UpdateShopDetailAsyncTask updateShopDetailAsyncTask = new UpdateShopDetailAsyncTask(
						ShopDetailActivity.this, XFJYUtils.loginInfoModel.getShopkey(),
						"",logoPicUrl,shopaddress, linkman, linkmantel,
						shoptel, servicetel,shopnotice);
				updateShopDetailAsyncTask.setUpdateShopDetailListener(new UpdateShopDetailAsyncTask.UpdateShopDetailListener() {
					@Override
					public void updateShopInfoResult(String resultCode) {
						if(resultCode.equals("0")){
							Tools.showToast(ShopDetailActivity.this, "商家信息修改成功！");
							finish();
						}else{
							Tools.showToast(ShopDetailActivity.this, "商家信息修改失败！");
						}
					}
				});
				updateShopDetailAsyncTask.execute();
			}
		}
	}

	private void setShopInfo(ShopModel shopModel) {
		
		shop_key.setText(shopModel.getShopKey());
		// The login account comes from the cached login info, not from the response.
		login_account.setText(XFJYUtils.loginInfoModel.getAccount());
		shop_name.setText(shopModel.getShopName());
		shop_address_edit.setText(shopModel.getShopAddress());

		contact_man_edit.setText(shopModel.getLinkman());
		contact_phone_edit.setText(shopModel.getLinkmantel());
		service_phone_edit.setText(shopModel.getServicetel());

		// A null fixed phone leaves the box as it is.
		if (shopModel.getShoptel() != null) {
			fixed_phone_edit.setText(shopModel.getShoptel());
		}
		// The notice is only set as a hint, so the box's text stays empty until the user types,
		// and updateShopInfo reads the text, not the hint. An empty notice gives a welcome hint
		// with the shop name.
		if (shopModel.getShopnotice() == null || shopModel.getShopnotice().equals("")) {
			gonggao_edit.setHint("欢迎光临"+shopModel.getShopName());
		} else {
			gonggao_edit.setHint(shopModel.getShopnotice());
		}
		
		String logoUrl = shopModel.getShopLogo();
		// Only a non-empty logo URL is stored in logoPicUrl; otherwise logoPicUrl keeps its
		// previous value and the add button is shown. delete_img is made visible only by
		// setHeadImgHandler.
		if (logoUrl == null || logoUrl.equals("")) {
			logo_img.setVisibility(View.GONE);
			add_logo_img.setVisibility(View.VISIBLE);
		} else {
			logoPicUrl = logoUrl;
			logo_img.setVisibility(View.VISIBLE);
			add_logo_img.setVisibility(View.GONE);
			logoUrl = Tools.getSmallPicUrl(logoUrl, 1);
			// Picasso loads asynchronously and shows the default shop image while loading and on
			// failure.
			Picasso.with(this).load(logoUrl).placeholder(R.drawable.goods_shop_list_default_img).error(R.drawable.goods_shop_list_default_img).into(logo_img);
		}
	}

	@Override
	public void takePhoto() {
		// The camera screen gets picPath as "img_path" and answers with RESULT_PHOTO, sending the
		// file path back under "image_path".
		Intent takePhotoIntent = new Intent(this, UseCameraActivity.class);
		takePhotoIntent.putExtra("img_path", picPath);
		CommonApplication.startActivityResultWithAnim(this, takePhotoIntent, 16);
		if (chooseMediaDialog.isShowing()) {
			chooseMediaDialog.dismiss();
		}
	}

	@Override
	public void choosePhoto() {
		// Asks any app that can open JPEG content for a picture. The pick returns under
		// CHOOSE_PHOTO_REQUEST.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/jpeg");
		startActivityForResult(intent, CHOOSE_PHOTO_REQUEST);

		if (chooseMediaDialog.isShowing()) {
			chooseMediaDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is matched on its result code, while the gallery and cropper are
		// matched on request code. Both checks therefore run for every result.
		super.onActivityResult(requestCode, resultCode, data);

		Uri uri ;
		switch (resultCode) {
			// A result code of 16 carries the captured file path under "image_path". That image is
			// cropped to 240x240 and returns under CROP_PHOTO_REQUEST.
			case UseCameraActivity.RESULT_PHOTO:
				String path = data.getStringExtra("image_path");
				Uri imageUri = Uri.fromFile(new File(path));
				cropImageUri(imageUri, 240, 240, CROP_PHOTO_REQUEST);
				break;
			default:
				break;
		}

		// A picked image is copied, downscaled, to picPath, so the user's own file is left as it
		// is. picPath is also the fallback in getImgToUpload and the target that saveBitmap writes to.
		if (requestCode == CHOOSE_PHOTO_REQUEST) {
			if (data != null) {
				uri = data.getData();
				// 从数据视图中获取已选择图片的路径
				String path =ImageTools.getImageAbsolutePath(this, uri);
				// A picture that has no file path of its own is read through its content.
				if (path == null) {
					path = ImageUtils.getInstance().getPath(this, uri);
				}
				ImageUtils.getInstance().saveBitmap(ImageUtils.getInstance().getSmallBitmap(path), picPath);
				Uri mImageCaptureUri = Uri.fromFile(new File(picPath));
				// The cropper gets the downscaled copy in picPath, not the file the user picked.
				cropImageUri(mImageCaptureUri, 240, 240, CROP_PHOTO_REQUEST);
			}
		} else if (requestCode == CROP_PHOTO_REQUEST) {
			// Camera and gallery images both come back here after cropping, because cropImageUri
			// is always called with CROP_PHOTO_REQUEST. A null data intent makes getImgToUpload do
			// nothing.
			getImgToUpload(data);
		}
	}

	// 裁剪头像
	private void cropImageUri(Uri uri, int outputX, int outputY,
							  int requestCode) {

		// Builds the system crop intent. aspectX and aspectY of 1 force a square, outputX and
		// outputY set the pixel size (240 by 240 from both callers), and outputFormat asks for
		// JPEG. The result comes back under requestCode and is read by getImgToUpload.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Finds the cropped image's path in one of three ways: the "_data" column of the returned URI,
	 * ImageUtils.getPath when that column is missing, or the "image_path" extra (falling back to
	 * picPath) when no URI comes back. It then writes a downscaled copy to picPath and uploads the
	 * file at imgPath, not that copy, as form field "img" with fileTypeName=center. Only an empty
	 * imgPath makes picPath the upload source, and the outcome arrives later through onUploadDone.
	 */
	private void getImgToUpload(Intent data) {

		String imgPath = "";

		if (data != null) {

			Uri mImageCaptureUri = data.getData();
			if (mImageCaptureUri != null) {

				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(mImageCaptureUri, null, null, null,
						null);
				cursor.moveToFirst();
				if (cursor.getColumnIndex("_data") != -1) {
					imgPath = cursor.getString(cursor.getColumnIndex("_data"));

				} else {
					imgPath = ImageUtils.getInstance().getPath(this, mImageCaptureUri);
				}
				cursor.close();
			} else {

				Bundle extras = data.getExtras();
				if (extras != null) {
					imgPath = extras.getString("image_path");

					if (imgPath == null) {
						imgPath = picPath;
					}

				}
			}

			if (imgPath != null) {

				Bitmap image = ImageUtils.getInstance().getSmallBitmap(imgPath);
				ImageUtils.getInstance().saveBitmap(image, picPath);

				// recycle frees the bitmap's pixels right after saveBitmap has written them, so
				// the Bitmap must not be used after this line.
				image.recycle();

				Map<String, String> params = new HashMap<String, String>();
				params.put("fileTypeName", "center");

				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil.setPath(imgPath);
				uploadUtil.setOnUploadProcessListener(this);
				if(imgPath == null || imgPath.equals("")){
					uploadUtil.uploadFile(picPath, "img", XFJYUtils.WEBSERVICE_MEDIA_URL, params);
				}else{

					uploadUtil.uploadFile(imgPath, "img", XFJYUtils.WEBSERVICE_MEDIA_URL, params);
				}
			}
		}
	}


	@Override
	public void onUploadDone(int responseCode, String message, String path) {
		// On success the returned message becomes logoPicUrl, and the picture at the callback's
		// path goes to the Handler. Posting to setHeadImgHandler makes the view changes run on the
		// main thread, whatever thread calls this method.
		if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE) {

			//获取界面所有的信息
			shopaddress = shop_address_edit.getEditableText().toString();
			linkman = contact_man_edit.getEditableText().toString();
			linkmantel = contact_phone_edit.getEditableText().toString();
			shoptel = fixed_phone_edit.getEditableText().toString();
			servicetel = service_phone_edit.getEditableText().toString();
			shopnotice = gonggao_edit.getEditableText().toString();
			logoPicUrl = message;

			if (picPath != null) {

				// getImageByPath reads the file named by the callback's path. A null result
				// reaches the Handler the same way as a failed upload and shows the failure toast.
				Bitmap bitmap = ImageUtils.getInstance().getImageByPath(path);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = bitmap;
				setHeadImgHandler.sendMessage(msg);
			}
		} else {
			// 上传失败：消息不带图片，界面提示失败
			setHeadImgHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created as a field while the activity is instantiated on the main thread, so it is bound to
	 * the main looper and handleMessage runs there. Message 0 shows the loading dialog. Message 1
	 * may carry a Bitmap in obj: with one the logo is shown, without one a failure toast appears,
	 * and in both cases the loading dialog is dismissed.
	 */
	private Handler setHeadImgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (!loadingDialog.isShowing())
						loadingDialog.show();
					break;
				case 1:

					// These visibility changes run even when the upload failed, because they come
					// before the bitmap is checked.
					logo_img.setVisibility(View.VISIBLE);
					delete_img.setVisibility(View.VISIBLE);
					add_logo_img.setVisibility(View.GONE);

					Bitmap smallImg = (Bitmap) msg.obj;
					if (smallImg != null) {

						ImageUtils.getInstance().getSmallBitMapFromBmp(smallImg);
						logo_img.setImageBitmap(smallImg);
					} else {
						Toast.makeText(ShopDetailActivity.this, "图片上传失败", Toast.LENGTH_SHORT)
								.show();
					}

					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * UploadUtil's progress and file-size callbacks do nothing on this screen.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {

	}
}
