package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.obj;

import java.security.SecureRandom;

/**
 * Stand-in for the app's own backend: app install, SMS codes, registration, login/logout, invitation
 * codes, account settings, and the version check (syt/check_version.php). SMS codes are random, kept
 * in Store.smsCodes and printed to stdout.
 */
class AccountApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Server s) {
		Store st = s.store;
		s.pub("app_first_open.php", r -> {
			Store.Install i = r.row(Store.Install.class);
			i.created = Server.now();
			st.installs.add(i);
			return obj("app_uid", i.id);
		});
		s.pub("syt/platform/login.php", r -> {
			Store.User u = st.user(r.p("username"));
			if (u == null || !u.password.equals(r.p("passwd")))
				throw fail("用户名或密码错误");
			u.logged_in = true;
			device(u, r);
			Store.Corp c = st.corpOf(u);
			boolean corp = c != null && !c.corpname.isEmpty();
			r.msg = "登录成功";
			return obj("accountid", u.id, "username", u.username, "realname", u.realname, "corp_flag", corp ? 1 : 0,
					"business_flag", corp && !c.w_id.isEmpty() ? 1 : 0, "application_flag", u.application_flag);
		});
		s.auth("syt/platform/logout.php", r -> {
			Store.User u = r.user();
			u.logged_in = false;
			device(u, r);
			r.msg = "已退出登录";
			return obj();
		});
		s.pub("syt/platform/send_msg.php", r -> {
			if (st.user(r.p("phone")) != null)
				throw fail("该手机号已注册");
			sendCode(r, r.p("phone"));
			return obj();
		});
		s.pub("syt/platform/active_msg.php", r -> {
			checkCode(r, r.p("username"));
			st.verifiedPhones.add(r.p("username"));
			return obj();
		});
		s.pub("syt/platform/mobileRegister.php", r -> {
			String phone = r.p("username");
			if (st.user(phone) != null)
				throw fail("该手机号已注册");
			if (!st.verifiedPhones.contains(phone))
				throw fail("请先验证手机号");
			r.need("realname", "姓名", "password", "密码");
			Store.User u = r.row(Store.User.class, "realname", "password");
			u.username = u.mobile = phone;
			u.invite_code = "YQ" + u.id;
			u.logged_in = true;
			u.last_time = Server.now();
			st.users.add(u);
			st.verifiedPhones.remove(phone);
			r.msg = "注册成功";
			return obj("accountid", u.id);
		});
		s.auth("syt/platform/invitation_code.php", r -> {
			Store.User u = r.user();
			String code = r.p("invitation_code");
			if (!code.isEmpty()) {
				if (!u.bound_code.isEmpty())
					throw fail("已绑定邀请码");
				boolean known = false;
				for (Store.User x : st.users)
					known |= x != u && x.invite_code.equalsIgnoreCase(code);
				if (!known)
					throw fail("邀请码无效");
				u.bound_code = code;
				r.msg = "邀请码已绑定";
			}
			// invitation_code: the code this user was invited with; invite_code: the user's own code to share
			return obj("invitation_code", u.bound_code, "invite_code", u.invite_code);
		});
		s.auth("syt/platform/setting/account.php", r -> {
			Store.User u = r.user();
			if (!"upPass".equals(r.p("mtype")))
				throw fail("不支持的操作");
			if (!u.password.equals(r.p("oldPassword")))
				throw fail("原密码错误");
			r.need("newPassword", "新密码");
			u.password = r.p("newPassword");
			r.msg = "密码已修改";
			return obj();
		});
		s.auth("syt/platform/setting/upNickname.php", r -> {
			r.need("nickname", "联系人");
			Store.User u = r.user();
			u.realname = r.p("nickname");
			Store.Corp c = r.corp();
			if (c != null)
				c.contact_person = u.realname;
			r.msg = "联系人已修改";
			return obj("nickname", u.realname);
		});
		s.auth("syt/platform/setting/email.php", r -> {
			String email = r.p("email");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				throw fail("邮箱格式不正确");
			r.user().email = email;
			Store.Corp c = r.corp();
			if (c != null)
				c.contact_email = email;
			r.msg = "验证邮件已发送";
			return obj("email", email);
		});
		s.auth("syt/platform/setting/mobile.php", r -> {
			String mobile = r.p("mobile"), mtype = r.p("mtype");
			if (mtype.equals("send")) {
				sendCode(r, mobile);
				return obj();
			}
			if (!mtype.equals("active"))
				throw fail("不支持的操作");
			checkCode(r, mobile);
			r.user().mobile = mobile;
			Store.Corp c = r.corp();
			if (c != null && c.mobile1.isEmpty())
				c.mobile1 = mobile;
			r.msg = "手机已验证";
			return obj("mobile", mobile);
		});
		s.pub("syt/check_version.php", r -> {
			Store.Version v = st.version;
			return obj("newVersionCode", v.newVersionCode, "newVersionName", v.newVersionName, "size", v.size,
					"describe", v.describe, "url", s.abs(v.file));
		});
	}

	private static void device(Store.User u, Server.Req r) {
		u.imei = r.p("imei");
		u.mac = r.p("mac");
		u.longitude = r.p("longitude");
		u.latitude = r.p("latitude");
		u.last_time = Server.now();
	}

	/** a new random 6-digit code for the phone, stored in Store.smsCodes and printed (there is no SMS gateway) */
	private static void sendCode(Server.Req r, String phone) {
		if (!phone.matches("1\\d{10}"))
			throw fail("手机号码格式不正确");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.store().smsCodes.put(phone, code);
		System.out.println("[stubserver] SMS code for " + phone + ": " + code);
		r.msg = "验证码已发送";
	}

	private static void checkCode(Server.Req r, String phone) {
		String code = r.store().smsCodes.get(phone);
		if (code == null || !code.equals(r.p("activeCode")))
			throw fail("验证码错误");
		r.store().smsCodes.remove(phone);
	}
}
