package app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.galrovel.voyage.style.getti.R;

import app.animation.GlideUriConsumer;
import app.animation.ViewInflater;
import app.vehicle.PhotoUtils;

import java.util.Objects;

import v6.a_2;

public class UserDetailsListener implements View.OnClickListener
{
	/**
	 * The handle is taken when the listener is constructed, not on each click.
	 */
	public d8.i_2 database = d8.b_2.a().c();
	public String userId;
	public a_2 userNode;

	public UserDetailsListener(String userId, a_2 userNode)
	{
		this.userId = userId;
		this.userNode = userNode;
	}

	@Override
	public void onClick(View view)
	{
		View userOpenLayout = ViewInflater.inflate2(view, R.layout.user_open, null);

		TextView tvSurname = userOpenLayout.findViewById(R.id.tvSurname), tvName = userOpenLayout.findViewById(R.id.tvName), tvAge = userOpenLayout.findViewById(R.id.tvAge), tvPhoneNumber = userOpenLayout.findViewById(R.id.tvPhoneNumber);
		ShapeableImageView sivProfilePhoto = userOpenLayout.findViewById(R.id.sivProfilePhoto);
		Button bCall = userOpenLayout.findViewById(R.id.bCall);

		// Reads every child of users/<userId>. Keys other than the three handled ones are ignored.
		for (a_2 userNode : this.userNode.a("users").a(userId).c())
		{
			// Children missing a key or a value are skipped and trigger no photo load.
			if (userNode.d() != null && userNode.e() != null)
			{
				String key = userNode.d(), value = userNode.e().toString();

				Objects.requireNonNull(key);
				switch (key)
				{
					case "nameSurname":
					{
						// A value without a space goes into the surname field as a whole, and the
						// name field is left untouched.
						if (!value.contains(" ") || (value.indexOf(" ") == value.length() && value.indexOf(" ") == 0))
						{
							tvSurname.setText(value);
							break;
						}

						// The split is at the first space: "Ann Marie Lee" gives name "Ann" and
						// surname "Marie Lee".
						String surname = value.substring(value.indexOf(" ") + 1), name = value.substring(0, value.indexOf(" "));
						tvSurname.setText(surname);
						tvName.setText(name);
						break;
					}
					case "dateOfBirth":
					{
						tvAge.setText(PhotoUtils.ageInYears(value));
						break;
					}
					case "phoneNumber":
						tvPhoneNumber.setText(value);
				}

				// load the profile photo into the dialog's image view
				database.d("users").d(userId).d("profilePhoto.jpg").e().f(j5.j_2.a, new GlideUriConsumer(view, sivProfilePhoto, 15));
			}
		}

		// Type 0 dials whatever tvPhoneNumber shows at click time. That is empty if no phoneNumber
		// child was found.
		bCall.setOnClickListener(new ContactActionListener(tvPhoneNumber, view, 0));

		Dialog openDialog = new Dialog(view.getContext());
		// The transparent window background lets the layout's own shape show.
		openDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
		openDialog.setContentView(userOpenLayout);
		openDialog.show();
	}
}
