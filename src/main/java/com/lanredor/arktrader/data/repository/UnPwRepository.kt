package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.model.realm.UnPwRealm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults

object UnPwRepository {
  private var realm: Realm = Realm.open(ATraderApp.realmConfig)
  private lateinit var pwRealmList: RealmResults<UnPwRealm>

  init {
    getPwList()
  }

  private fun getPwList() {
    pwRealmList = realm.query<UnPwRealm>().find()
  }

  suspend fun setPwToDb(name: String, pw: String) {
    Realm.open(ATraderApp.realmConfig).write {
      with(query<UnPwRealm>("name == $0", name).find()) {
        delete(this)
      }

      copyToRealm(
          UnPwRealm().apply {
            this.name = name
            this.password = pw
          }
      )
    }
  }

  suspend fun deletePwFromDb(name: String) {
    // the action does not use the given name
    val deletePwFromDbAction: MutableRealm.() -> Unit = {
      val toDelete = query<UnPwRealm>().find()
      delete(toDelete)
    }

    Realm.open(ATraderApp.realmConfig).write(deletePwFromDbAction)
  }

  fun getPassword(userName: String): String {
    return pwRealmList.findLast {
      it.name == userName
    }?.password ?: ""
  }

  fun getUserNames(): ArrayList<String> = ArrayList(pwRealmList.map { it.name })
}
