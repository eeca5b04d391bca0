/*
 * Acts on the item chosen in the long-press dialog for the message at a fixed list index. Choice 0
 * opens a confirmation dialog whose OK button asks messageProvider to delete messages for that
 * message's other party and then removes the row from the adapter. Choice 1 opens the messaging
 * screen for that other party through HSPUiLauncher. Both paths check the network first. Both find
 * the opponent by comparing the logged-in member number with the message's sender, and they finish
 * the activity if the member number cannot be obtained.
 */
package com.nhn.android.nomad.message.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {

    /**
     * index is the list position captured at long-press time and read again when a button is
     * pressed, so the messages list must not change in between.
     */
    final ChattingPopupListener outer;
    final int index;

    ChoiceDialogListener(ChattingPopupListener outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        if (which == 0) {
            // 선택한 메세지를 삭제하면
            // 정말 삭제할 것인가 한 번 더 체크한다.
            AlertDialog.Builder builder = new AlertDialog.Builder(outer.activity);
            builder.setTitle(outer.activity.friendsWarningText);
            builder.setMessage(outer.activity.deleteHistoryText);

            builder.setPositiveButton(outer.activity.okText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface confirmDialog, int button) {
                    // GMessage 삭제 요청 동작
                    long now = System.currentTimeMillis();
                    // Presses less than 600 ms after the last accepted one are ignored. For
                    // example, with dialogClickTime 10000, a press at 10400 returns here, while
                    // one at 10600 is accepted and becomes the new dialogClickTime.
                    if (now >= outer.activity.dialogClickTime + 600) {
                        outer.activity.dialogClickTime = now;
                    } else {
                        return;
                    }
                    // 네트워크 상태가 정상인지 확인한다.
                    if (!NetworkUtil.isConnectNetwork(outer.activity.getApplicationContext())) {
                        // 비정상이면 에러 메세지를 출력한다.
                        outer.activity.popupDialog = AlertUtil.openAlert(outer.activity,
                                NomadConstants.ERROR_MSG_SENDDATA);
                        return;

                    } else {
                        // 서비스로 삭제를 요청하기 위해 parameter들을 계산한다.
                        long memberNo = 0;
                        long opponentNo = 0;

                        try {
                            MobileIxrorioImpl mgh = MHGContainer.getInstance().getMobileIxrorio();
                            // result means failure and stays true unless a non-null, logged-in
                            // instance supplied the member number.
                            boolean result = true;
                            if (mgh != null && mgh.isLogined()) {
                                memberNo = mgh.getMemberNo();
                                result = false;
                            }

                            if (result) {
                                outer.activity.popupDialog = AlertUtil.openAlert(outer.activity, NomadConstants.ERROR_MSG_SENDDATA);
                                outer.activity.finish();
                                return;
                            }

                            // The opponent is whichever side of the message is not the current
                            // member. With member 7, sender 7 and receiver 9 give 9, and sender 9
                            // and receiver 7 also give 9.
                            if (outer.activity.messages.get(index).getSendMemberNo() == memberNo) {
                                opponentNo = outer.activity.messages.get(index).getReceiveMemberNo();
                            } else {
                                opponentNo = outer.activity.messages.get(index).getSendMemberNo();
                            }
                        } catch (Exception e) {
                            outer.activity.popupDialog = AlertUtil.openAlert(outer.activity, NomadConstants.ERROR_MSG_SENDDATA);
                            outer.activity.finish();
                            return;
                        }

                        try {
                            // A return value of 0 counts as success; any other value shows the
                            // failure text and leaves the list untouched.
                            if (outer.activity.messageProvider.deleteMessageOnTarget(opponentNo) == 0) {
                                outer.activity.popupDialog = AlertUtil.openAlert(outer.activity, outer.activity.deleteSuccessText);

                                // Both the confirmation dialog and the original choice dialog are
                                // closed before the list is changed.
                                confirmDialog.dismiss();
                                dialog.dismiss();
                                outer.activity.deleteTopIntent();
                                DataModifyChecker.setMessageModify(true);
                                // adapter에서 메세지 객체를 삭제한다.
                                outer.activity.adapter.remove(outer.activity.messages.get(index));
                                // 메세지 삭제가 되었고 GMessage 목록이 empty한 상태가 된다면
                                if (outer.activity.adapter.getCount() == 0) {
                                    // onResume is called directly, so the activity's resume
                                    // handling runs again for the now empty list.
                                    outer.activity.onResume();
                                }

                            } else {
                                outer.activity.popupDialog = AlertUtil.openAlert(outer.activity, outer.activity.deleteFailText);
                            }
                        } catch (Exception e) {
                            outer.activity.popupDialog = AlertUtil.openAlert(outer.activity, NomadConstants.ERROR_MSG_SENDDATA);
                        }


                    }
                }
            }).setNegativeButton(outer.activity.cancelText, new DismissClickListener());

            try {
                // Failures while showing the confirmation dialog are ignored.
                outer.activity.popupDialog = builder.show();
            } catch (Exception e) {

            }
        } else if (which == 1) {
            // 선택한 메세지의 대화내용(회원정보)를 확인하면
            if (!NetworkUtil.isConnectNetwork(outer.activity.getApplicationContext())) {
                // 네트워크 상태가 정상인지 확인한다.
                outer.activity.popupDialog = AlertUtil.openAlert(outer.activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            } else {
                // 대화 화면을 띄우기 위해 parameter들을 계산한다.
                long memberNo = 0;
                long opponentNo = 0;

                try {
                    // Unlike the delete path, this path takes the member number from
                    // SilosConnectorApi's login member info. That API is built with the activity's
                    // gameNo and the container's getUdid value.
                    SilosConnectorApi SilosApi = new SilosConnectorApi(
                            outer.activity.getApplicationContext(), outer.activity.gameNo,
                            MHGContainer.getInstance().getUdid());
                    MemberInfo mi = SilosApi.getLoginMemberInfo();
                    // A null member info counts as not logged in: the error alert is shown and the
                    // activity finishes.
                    if (mi == null) {
                        outer.activity.popupDialog = AlertUtil.openAlert(outer.activity,
                                NomadConstants.ERROR_MSG_SENDDATA);
                        outer.activity.finish();
                        return;
                    } else {
                        memberNo = mi.memberNo_;
                    }

                    if (outer.activity.messages.get(index).getSendMemberNo() == memberNo) {
                        opponentNo = outer.activity.messages.get(index).getReceiveMemberNo();
                    } else {
                        opponentNo = outer.activity.messages.get(index).getSendMemberNo();
                    }
                } catch (Exception e) {
                    outer.activity.popupDialog = AlertUtil.openAlert(outer.activity, NomadConstants.ERROR_MSG_SENDDATA);
                    outer.activity.finish();
                    return;
                }

                // The check uses the receiver nickname. If it is null or empty, the activity shows
                // an error and finishes, whereas MessageItemClickListener simply returns in that
                // case.
                String opponentsnickname = outer.activity.messages.get(index).getReceiveMemberNickname();
                if (opponentsnickname == null || opponentsnickname.length() == 0) {
                    outer.activity.popupDialog = AlertUtil.openAlert(outer.activity,
                            NomadConstants.ERROR_MSG_SENDDATA);
                    outer.activity.finish();
                    return;
                } else {
                    // For example, opponent 9 and nickname abc produce the suffix
                    // ?opponentsno=9&opponentnickname=abc after the messaging address.
                    String extra = "?opponentsno=" + opponentNo + "&opponentnickname="
                            + outer.activity.messages.get(index).getReceiveMemberNickname();
                    HSPUiLauncher.sharedLauncher().show(outer.activity.activity, "HSPUI://messaging" + extra, outer.activity.hideGNB);
                    // The choice dialog is closed only after the launch call returns.
                    dialog.dismiss();
                }
            }

        }
    }
}
