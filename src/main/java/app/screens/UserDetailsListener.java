/*
 * On click, fills a user_open layout from the children of users/<userId> in a snapshot captured at
 * construction, shows it in a dialog, and wires its Call button to a dialer ContactActionListener.
 * The name is split into name and surname, the birth date is turned into an age through
 * PhotoUtils, the phone number is shown as it is, and the profile photo is loaded from storage
 * users/<userId>/profilePhoto.jpg.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.galrovel.voyage.style.getti.R;

import app.animation.GlideUriConsumer;
import app.animation.ViewInflater;
import app.vehicle.PhotoUtils;

import java.util.Objects;

public class UserDetailsListener implements View.OnClickListener
{
	public StorageReference storage = FirebaseStorage.getInstance().getReference();
	public String userId;
	/**
	 * Snapshot fixed at construction, so later changes to the user are not shown until a new
	 * listener is made.
	 */
	public DataSnapshot rootNode;

	public UserDetailsListener(String userId, DataSnapshot rootNode)
	{
		this.userId = userId;
		this.rootNode = rootNode;
	}

	@Override
	public void onClick(View view)
	{
		View userOpenLayout = ViewInflater.inflate(view, R.layout.user_open, null);

		TextView tvSurname = userOpenLayout.findViewById(R.id.tvSurname), tvName = userOpenLayout.findViewById(R.id.tvName), tvAge = userOpenLayout.findViewById(R.id.tvAge), tvPhoneNumber = userOpenLayout.findViewById(R.id.tvPhoneNumber);
		ShapeableImageView sivProfilePhoto = userOpenLayout.findViewById(R.id.sivProfilePhoto);
		Button bCall = userOpenLayout.findViewById(R.id.bCall);

		for (DataSnapshot userField : this.rootNode.child("users").child(userId).getChildren())
		{
			// The photo request is issued inside this block, so it runs once per non-null field; a
			// user with three fields starts three downloads.
			if (userField.getKey() != null && userField.getValue() != null)
			{
				String key = userField.getKey(), value = userField.getValue().toString();

				Objects.requireNonNull(key);
				switch (key)
				{
					case "nameSurname":
					{
						// A value with no space goes wholly into the surname view, and the name
						// view keeps its layout text.
						if (!value.contains(" ") || (value.indexOf(" ") == value.length() && value.indexOf(" ") == 0))
						{
							tvSurname.setText(value);
							break;
						}

						// Splits at the first space: "A B C" gives name "A" and surname "B C".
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
				storage.child("users").child(userId).child("profilePhoto.jpg").getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new GlideUriConsumer(view, sivProfilePhoto, 15));
			}
		}

		// The Call button reads tvPhoneNumber when clicked, so without a phoneNumber field it
		// dials only what the layout shows.
		bCall.setOnClickListener(new ContactActionListener(tvPhoneNumber, view, 0));

		Dialog openDialog = new Dialog(view.getContext());
		openDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
		openDialog.setContentView(userOpenLayout);
		openDialog.show();
	}
}
